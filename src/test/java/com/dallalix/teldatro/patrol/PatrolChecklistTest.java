/*
 * Robolectric tests of the patrol checklist, its photo screen and its score view, on a 2000dp-tall
 * screen. checklist builds the intent that opens CruiseShopChangeActivity for shop 103, which
 * creates a live check task on load. The first test passes a point, commits with confirm, sets a
 * location through ShopPatrolTest.located, and follows the result dialog to the completed patrol's
 * details. The others check that a checklist with unchecked points is refused, that deleting one
 * of three pictures sends the remaining ids, and that plus after a lone dot gives 1.
 */
package com.dallalix.teldatro.patrol;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseCompleteActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopPhotoActivity;
import com.dallalix.teldatro.module.cruiseshop.view.CruiseChangeSoreView;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.result.listobj.CruiseShopParentListPic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checklist of a new patrol of Station Plaza (shop 103), filled and submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PatrolChecklistTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent CruiseShopTakePhotoActivity starts after the photo sign-in at shop 103. */
    static Intent checklist() {
        // These coordinates match those later given to ShopPatrolTest.located, so the commit is
        // expected with isInRange 1.
        ShopListObj shop = new ShopListObj();
        shop.setId(103);
        shop.setName("Station Plaza Store");
        shop.setLatitude("40.7527");
        shop.setLongitude("-73.9772");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CruiseShopChangeActivity.class);
        // The shop id travels twice: as a string extra and inside the serializable shop_list
        // object.
        intent.putExtra("INTENT_SHOP_ID", "103");
        intent.putExtra("tab_message", "1 Station Plaza");
        intent.putExtra("shop_list", shop);
        return intent;
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an appcompat AlertDialog,
     * then runs 300 ms so its action can proceed. PatrolHistoryTest uses it too.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(300);
    }

    @Test
    public void checkedPointIsSubmittedWithTheTask() {
        CruiseShopChangeActivity screen = AppHost.launch(CruiseShopChangeActivity.class, checklist());
        // Waits until the task is created and the detail list has bound the point's text. Ann.rows
        // binds every adapter row, so the text is found even in rows not laid out.
        AppHost.until(() -> server.last("createLiveCheckTaskNew") != null && ((RecyclerView) screen.findViewById(R.id.cruise_shop_detail_list)).getAdapter() != null && Ann.rows(((RecyclerView) screen.findViewById(R.id.cruise_shop_detail_list))).contains("Entrance mat is in place"), 20000);
        // The live task is created with the shop id sent as depId.
        assertEquals("103", server.last("createLiveCheckTaskNew").params.get("depId"));
        RecyclerView parents = screen.findViewById(R.id.cruise_shop_list);
        RecyclerView points = screen.findViewById(R.id.cruise_shop_detail_list);
        assertEquals(1, parents.getAdapter().getItemCount());
        assertTrue(Ann.rows(points).contains("Entrance mat is in place"));

        // Taps the positive button of the first point row directly; the save is expected to follow
        // at once with status 1 under evaluation 6041.
        AppHost.tap(points.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_cruise_shop_detail_positive));
        AppHost.until(() -> server.last("saveLiveCheckPoints") != null, 20000);
        assertEquals("1", server.last("saveLiveCheckPoints").params.get("status"));
        assertEquals("6041", server.last("saveLiveCheckPoints").params.get("evaluationId"));

        // Commit asks for confirmation first. The location is given only after confirming, and the
        // commit must carry isInRange 1 and task id 803.
        shadowOf(screen).clickMenuItem(R.id.action_commit);
        confirm();
        ShopPatrolTest.located(1, 40.7527, -73.9772);
        // The result appears as a DialogFragment tagged dialogFragment, so the wait needs both the
        // request and that fragment.
        AppHost.until(() -> server.last("commitLiveTask") != null && screen.getSupportFragmentManager().findFragmentByTag("dialogFragment") != null, 20000);
        assertEquals("1", server.last("commitLiveTask").params.get("isInRange"));
        assertEquals("803", server.last("commitLiveTask").params.get("id"));
        Dialog result = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialogFragment")).getDialog();
        assertTrue(Ann.texts(result.getWindow().getDecorView()).contains("Station Plaza Store"));
        // its details are this patrol's: Station Plaza's one point, passed
        AppHost.tap(result.findViewById(R.id.cruise_detail_btn));
        // The details intent carries task id 803 as a string extra.
        Intent detail = Ann.next(screen, 20000);
        assertEquals("803", detail.getStringExtra("id"));
        CruiseCompleteActivity complete = AppHost.launch(CruiseCompleteActivity.class, detail);
        AppHost.until(() -> server.last("getLiveCheckLogByTaskId") != null && ((RecyclerView) complete.findViewById(R.id.cruise_shop_detail_list)).getAdapter().getItemCount() > 0, 20000);
        // The area list must hold exactly one row, its text followed by the newline Ann.texts
        // appends.
        assertEquals("Entrance\n", Ann.rows((RecyclerView) complete.findViewById(R.id.cruise_shop_list)));
        assertTrue(Ann.rows((RecyclerView) complete.findViewById(R.id.cruise_shop_detail_list)).contains("Entrance mat is in place\nResult: Qualified\n"));
    }

    @Test
    public void checklistWithOpenPointsIsNotSubmitted() {
        CruiseShopChangeActivity screen = AppHost.launch(CruiseShopChangeActivity.class, checklist());
        // Points are left unchecked; 1500 ms lets the checklist load before commit is tried.
        AppHost.run(1500);
        shadowOf(screen).clickMenuItem(R.id.action_commit);
        AppHost.run(300);
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Commit must show the check-all text instead of confirming, and no commitLiveTask request
        // may reach the server.
        assertEquals(screen.getString(R.string.cruise_shop_subscribe_commit_check), message.getText().toString());
        assertNull(server.last("commitLiveTask"));
    }

    /** The point's three pictures on the server, as the checklist row hands them to the photo screen. */
    static ArrayList<CruiseShopParentListPic> threePictures() {
        ArrayList<CruiseShopParentListPic> pics = new ArrayList<>();
        for (String id : new String[]{"7", "8", "9"}) {
            CruiseShopParentListPic pic = new CruiseShopParentListPic("http://127.0.0.1/files/" + id + ".jpg");
            pic.setId(id);
            pics.add(pic);
        }
        return pics;
    }

    @Test
    public void deletingOnePictureKeepsTheOthers() {
        // Opens the photo screen directly with task 803 and evaluation 6041, without going through
        // the checklist.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CruiseShopPhotoActivity.class);
        intent.putExtra("taskId", "803");
        intent.putExtra("evaluationId", "6041");
        intent.putExtra("picList", threePictures());
        CruiseShopPhotoActivity screen = AppHost.launch(CruiseShopPhotoActivity.class, intent);
        GridView grid = screen.findViewById(R.id.cruise_shop_photo_gridview);
        // Grid children exist only after layout, so the test waits for all 3 before tapping by
        // child position.
        AppHost.until(() -> grid.getChildCount() == 3, 20000);
        // Deletes position 1, the middle picture with id 8.
        Ann.tap(grid, 1, R.id.item_photo_grid_delete);
        AppHost.run(300);
        shadowOf(screen).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("saveLiveCheckPoints") != null, 20000);
        // The remaining ids must be sent comma-joined in their original order.
        assertEquals("7,9", server.last("saveLiveCheckPoints").params.get("liveCheckRecordIds"));
    }

    @Test
    public void plusAfterALoneDotScoresOne() {
        // The score view is placed in a plain set-up Activity so it has a window to receive taps.
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        CruiseChangeSoreView score = new CruiseChangeSoreView(host);
        host.setContentView(score);
        // The total is set to 10 first; plus on an edit holding only a dot must then give 1.
        score.setScoreSum("10");
        TextView edit = score.findViewById(R.id.layout_cruise_score_edit);
        edit.setText(".");
        AppHost.tap(score.findViewById(R.id.layout_cruise_score_plus));
        assertEquals("1", edit.getText().toString());
    }
}
