/*
 * Launches ProblemEditActivity with hand-built intents and checks what saveToProblem sends: a
 * picture on the server by its id, with the shop found from the picture; a local snapshot file by
 * its name, with the shop given in the intent; and a refusal with a toast when no shop is set. One
 * test walks the category picker instead. It checks that each main item loads its own sub items
 * and each sub item its own rules. The class sets no qualifiers, so Robolectric's default screen
 * is used.
 */
package com.dallalix.teldatro.problems;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.ProblemCategoryActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A new problem reported from a shop picture, and one refused without its shop. */
@RunWith(RobolectricTestRunner.class)
public class ProblemReportTest {

    /**
     * Started in setUp and stopped in tearDown for each test.
     */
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

    @Test
    public void pictureIsSentAsAProblem() {
        // The intent the shake check's "send to problem" builds for its picture 6101.
        Intent send = new Intent(RuntimeEnvironment.getApplication(), ProblemEditActivity.class);
        // The picture id 6101 is what getPictureInfoDo and saveToProblem must both carry as
        // curPicId.
        send.putExtra("INTENT_IMAGE_URL", "http://127.0.0.1/files/pictures/6101.jpg");
        send.putExtra("INTENT_IMAGE_ID", 6101);
        send.putExtra("INTENT_IMAGE_POS", 0);
        send.putExtra(ProblemEditActivity.INTENT_SOURCE_TYPE, 2);
        ProblemEditActivity screen = AppHost.launch(ProblemEditActivity.class, send);
        // The intent names no shop, so the wait covers the picture info request, the shop manager
        // request and the shop name shown on screen before anything is typed.
        AppHost.until(() -> server.last("getPictureInfoDo") != null && server.last("getShopManager") != null && "North Street Store".equals(((TextView) screen.findViewById(R.id.problem_create_shop_name)).getText().toString()), 20000);
        assertEquals("6101", server.last("getPictureInfoDo").params.get("curPicId"));
        assertEquals("101", server.last("getShopManager").params.get("deptId"));
        assertEquals("North Street Store", ((TextView) screen.findViewById(R.id.problem_create_shop_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.problem_create_text)).setText("Shelf 3 is empty");
        shadowOf(screen).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("saveToProblem") != null, 20000);
        StubServer.Request saved = server.last("saveToProblem");
        // The save carries dealUserIds "2", department "101", the typed description and the
        // picture id.
        assertEquals("2", saved.params.get("dealUserIds"));
        assertEquals("101", saved.params.get("deptId"));
        assertEquals("Shelf 3 is empty", saved.params.get("description"));
        assertEquals("6101", saved.params.get("curPicId"));
    }

    @Test
    public void videoSnapshotIsUploadedWithTheProblem() throws Exception {
        // The video screen's quick shot, sent to a problem as a file:// URL.
        File snapshot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snapshot.png");
        // The stream is closed by try-with-resources before the screen is launched, so the file is
        // complete when it is read.
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Here the shop name and id come in the intent, along with device "1001" and source type
        // 6.
        Intent send = new Intent(RuntimeEnvironment.getApplication(), ProblemEditActivity.class)
                .putExtra("INTENT_IMAGE_URL", "file://" + snapshot.getPath()).putExtra("INTENT_SHOP_NAME", "North Street Store")
                .putExtra("INTENT_SHOP_ID", 101).putExtra("INTENT_DEVICE_ID", "1001").putExtra(ProblemEditActivity.INTENT_SOURCE_TYPE, 6);
        ProblemEditActivity screen = AppHost.launch(ProblemEditActivity.class, send);
        AppHost.until(() -> server.last("getShopManager") != null, 20000);
        AppHost.run(500);
        shadowOf(screen).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("saveToProblem") != null, 20000);
        assertEquals("101", server.last("saveToProblem").params.get("deptId"));
        // The file is sent in temps by its name, as "file:snapshot.png", not by its full path.
        assertEquals("file:snapshot.png", server.last("saveToProblem").params.get("temps"));
    }

    @Test
    public void eachMainItemOffersItsOwnSubItems() {
        ProblemChangeActivity list = AppHost.launch(ProblemChangeActivity.class, AppHost.nav(2));
        // The list's action_setting menu item starts the new-problem screen.
        shadowOf(list).clickMenuItem(R.id.action_setting);
        ProblemEditActivity screen = AppHost.launch(ProblemEditActivity.class, Ann.next(list, 20000));
        AppHost.tap(screen.findViewById(R.id.problem_create_category_select_btn));
        ProblemCategoryActivity category = AppHost.launch(ProblemCategoryActivity.class, Ann.next(screen, 20000));
        ListView details = category.findViewById(R.id.problem_category_list_view_detail);
        // Before any main item is picked, the detail list holds Price tags, Shelf order and
        // Cleanliness.
        AppHost.until(() -> details.getAdapter().getCount() == 3, 20000);
        assertEquals("Price tags\nShelf order\nCleanliness\n", Ann.rows(details));

        Ann.tap((ListView) category.findViewById(R.id.problem_category_list_view), 2, R.id.item_info_list_item);
        // Picking the main item at position 2 must request its sub items with parentViewShopId "3"
        // and replace the three rows.
        AppHost.until(() -> "3".equals(server.last("getSubItemsByMainItemId").params.get("parentViewShopId")) && details.getAdapter().getCount() == 3 && Ann.rows(details).startsWith("Device offline"), 20000);
        assertEquals("Device offline\nLighting\nRefrigeration\n", Ann.rows(details));
        // and each sub item its own rules
        Ann.tap(details, 0, R.id.item_info_list_item);
        ListView rules = category.findViewById(R.id.problem_category_list_view_detail_rules);
        // Tapping the first sub item must request its rules with dbViewShopId "31" and show two of
        // them.
        AppHost.until(() -> "31".equals(server.last("getDetailedRules").params.get("dbViewShopId")) && rules.getChildCount() == 2, 20000);
        assertEquals("Every camera of the store is online during opening hours\nThe tills and scales are online\n", Ann.texts(rules));
    }

    @Test
    public void newProblemWithoutShopIsRefused() {
        ProblemChangeActivity list = AppHost.launch(ProblemChangeActivity.class, AppHost.nav(2));
        shadowOf(list).clickMenuItem(R.id.action_setting);
        Intent create = Ann.next(list, 20000);
        // A problem started from the list menu has source type 4.
        assertEquals(4, create.getIntExtra(ProblemEditActivity.INTENT_SOURCE_TYPE, 0));
        ProblemEditActivity screen = AppHost.launch(ProblemEditActivity.class, create);
        shadowOf(screen).clickMenuItem(R.id.action_commit);
        AppHost.run(300);
        // With no shop chosen, the toast shows the shop-name hint string and no saveToProblem
        // request is made.
        assertEquals(screen.getString(R.string.problem_edit_shop_name_hint), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("saveToProblem"));
    }
}
