/*
 * Tests of the video patrol, from the apps tab's chooser and a picked shop to the video checklist.
 * The checklist's area list, point list, preset grid and quick-shot fragment are driven and
 * checked through the requests the server recorded. open() holds the shared path: it checks the
 * chooser intent, creates GetShopService, picks the shop by name, checks that the task lookup used
 * check type 1, and launches the checklist. It returns once the checklist's points have loaded.
 * The tests then switch areas and move the camera to a preset, upload an edited picture from
 * restored arguments, and answer every point of three areas before committing.
 */
package com.dallalix.teldatro.patrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ImageOperation;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseVideoChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.fragment.CruiseVideoQuickShotFragment;
import com.dallalix.teldatro.services.GetShopService;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.storechoose.ui.StoreChooseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video patrol, from the apps tab through the shop picker to the checklist beside the live video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VideoPatrolTest {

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

    /** The video checklist of the shop picked in the apps tab's patrol chooser (the module of type 12, a chooser of INTENT_TYPE 1). */
    private CruiseVideoChangeActivity open(String shop) {
        Intent pick = AppHost.nav(12);
        assertEquals(1, pick.getIntExtra("INTENT_TYPE", 0));
        // The service is only created, with no start command; the 1500 ms run lets its work finish
        // before the chooser launches.
        Robolectric.buildService(GetShopService.class).create();
        AppHost.run(1500);
        StoreChooseActivity choose = AppHost.launch(StoreChooseActivity.class, pick);
        AppHost.run(2000);
        RecyclerView list = choose.findViewById(R.id.shop_search_list);
        // The row is found by shop name through ShopTestSetup.find, so the pick does not depend on
        // the list's order.
        Ann.tap(list, ShopTestSetup.find(choose.getWindow().getDecorView(), R.id.shop_search_list, shop), R.id.item_store_choose_list_item);
        Intent start = Ann.next(choose, 20000);
        assertEquals("1", server.last("getLiveTaskInProgress").params.get("checkType"));
        assertEquals(CruiseVideoChangeActivity.class.getName(), start.getComponent().getClassName());

        CruiseVideoChangeActivity screen = AppHost.launch(CruiseVideoChangeActivity.class, start);
        // The wait needs at least one point row for the first area, so callers can tap points
        // straight away.
        AppHost.until(() -> server.last("getLiveTaskDbViewShopByParentId") != null && ((RecyclerView) screen.findViewById(R.id.cruise_shop_detail_list)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(R.id.cruise_shop_detail_list)).getAdapter().getItemCount() > 0, 20000);
        return screen;
    }

    @Test
    public void pickedShopOpensTheVideoChecklist() {
        CruiseVideoChangeActivity screen = open("Harbor Mall Store");
        AppHost.until(() -> Ann.texts(screen).contains("Harbor Mall Front"), 20000);
        // The device lookup and task creation both use shop 102, as rootId and depId, and the task
        // is created with check type 1.
        assertEquals("102", server.last("getUserDevices").params.get("rootId"));
        assertEquals("1", server.last("createLiveCheckTaskNew").params.get("checkType"));
        assertEquals("102", server.last("createLiveCheckTaskNew").params.get("depId"));
        // the shop's own task: its own areas and points
        assertEquals("605", server.last("getLiveTaskDbViewShopByParentId").params.get("evaluationId"));
        String shown = Ann.texts(screen);
        assertTrue(shown.contains("Harbor Mall Front"));
        assertTrue(shown, shown.contains("0/3") && shown.contains("Shop sign is lit"));

        // Tapping area row 1 reloads the points, now with evaluationId 606.
        Ann.tap((RecyclerView) screen.findViewById(R.id.cruise_shop_list), 1, R.id.item_cruise_shop_parent_item);
        AppHost.until(() -> "606".equals(server.last("getLiveTaskDbViewShopByParentId").params.get("evaluationId")), 20000);
        assertEquals("606", server.last("getLiveTaskDbViewShopByParentId").params.get("evaluationId"));

        AppHost.tap(screen.findViewById(R.id.cruise_position_action));
        // The wait needs more than one preset so that index 1, tapped below, exists; the presets
        // are requested for device 1003.
        AppHost.until(() -> server.last("getDevicePreset") != null && ((GridView) screen.findViewById(R.id.position_gv)).getAdapter() != null && ((GridView) screen.findViewById(R.id.position_gv)).getAdapter().getCount() > 1, 20000);
        assertEquals("1003", server.last("getDevicePreset").params.get("deviceId"));
        GridView presets = screen.findViewById(R.id.position_gv);
        Ann.tap(presets, 1, R.id.tv_grid_preset);
        AppHost.until(() -> server.last("ptzCtrlAll") != null, 20000);
        // The preset at index 1 reaches the PTZ request as param1 "3".
        assertEquals("3", server.last("ptzCtrlAll").params.get("param1"));
    }

    @Test
    public void editedRestoredPictureIsUploaded() throws Exception {
        CruiseVideoChangeActivity screen = open("Harbor Mall Store");
        Ann.tap((RecyclerView) screen.findViewById(R.id.cruise_shop_detail_list), 0, R.id.item_cruise_shop_detail_photo);
        AppHost.run(500);
        // Tapping point 0's photo adds the quick-shot fragment, which the loop finds by type;
        // quick stays null if it never appears.
        CruiseVideoQuickShotFragment quick = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CruiseVideoQuickShotFragment) quick = (CruiseVideoQuickShotFragment) f;
        }
        Bundle data = new Bundle();
        // Three pictures go in under "picList", and the grid is waited on until it has three
        // children before picture 1 is tapped.
        data.putSerializable("picList", PatrolChecklistTest.threePictures());
        quick.restoreArguments(data);
        GridView grid = quick.getView().findViewById(R.id.fragment_cruise_quick_gridview);
        AppHost.until(() -> grid.getChildCount() == 3, 20000);
        Ann.tap(grid, 1, R.id.item_photo_grid_photo);
        File edited = File.createTempFile("edited", ".jpg");
        // Posting ImageOperation with the edited file's path and 1 replays the editor's result for
        // the tapped picture. The upload must then send "file:" followed by that file's name.
        EventBus.getDefault().post(new ImageOperation(edited.getPath(), 1));
        AppHost.tap(quick.getView().findViewById(R.id.fragment_cruise_quick_commit));
        AppHost.until(() -> server.last("saveLiveCheckPoints") != null, 20000);
        assertEquals("file:" + edited.getName(), server.last("saveLiveCheckPoints").params.get("pic"));
    }

    @Test
    public void everyPointAnsweredSubmitsThePatrol() {
        CruiseVideoChangeActivity screen = open("North Street Store");
        RecyclerView areas = screen.findViewById(R.id.cruise_shop_list);
        RecyclerView points = screen.findViewById(R.id.cruise_shop_detail_list);
        // The first point of each of the three areas; seeing its text in the list shows that the
        // switch to that area has finished.
        String[] firstPoints = {"Entrance is clean and clear", "Price tags on every shelf", "Counter is tidy"};
        int answered = 0;
        for (int area = 0; area < 3; area++) {
            String first = firstPoints[area];
            Ann.tap(areas, area, R.id.item_cruise_shop_parent_item);
            AppHost.until(() -> Ann.rows(points).contains(first), 20000);
            // The item count is read again on each pass, so the loop follows however many points
            // each area has; over the three areas the total must be 8.
            for (int point = 0; point < points.getAdapter().getItemCount(); point++) {
                Ann.tap(points, point, R.id.item_cruise_shop_detail_positive);
                // done is an effectively final copy for the lambda, and each tap must add exactly
                // one saveLiveCheckPoints request before the next tap.
                int done = ++answered;
                AppHost.until(() -> server.requests().stream().filter(r -> r.name.equals("saveLiveCheckPoints")).count() == done, 20000);
            }
        }
        assertEquals(8, answered);
        shadowOf(screen).clickMenuItem(R.id.action_commit);
        // Commit opens a confirmation that PatrolChecklistTest.confirm() accepts; the commit
        // request must then carry task id 801.
        PatrolChecklistTest.confirm();
        AppHost.until(() -> server.last("commitLiveTask") != null, 20000);
        assertEquals("801", server.last("commitLiveTask").params.get("id"));
    }
}
