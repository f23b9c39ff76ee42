/*
 * Drives the picture center under Robolectric against a server started fresh for each test. setUp
 * signs in and launches the home screen. It waits for the first getPhotoListApp request, then
 * keeps the list fragment's RecyclerView in grid. The filter tests open the filter from the menu,
 * tap its commit button and read the newest getPhotoListApp request's parameters. The pager test
 * taps a picture, launches the intent that tap started and follows the share dialog to a new
 * problem. The snapshot test starts instead from a device's snapshot screen and deletes through
 * the same pager.
 */
package com.dallalix.teldatro.pictures;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ParseState;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.module.picturecenter.PicCenterHomeListFragment;
import com.dallalix.teldatro.module.picturecenter.PictureCenterHomeActivity;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.DeviceSnapshotMoreActivity;
import com.dallalix.teldatro.ui.activity.PicModifyPagerActivity;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;
import com.teldatro.framework.p2r.PullToRefreshGridView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture center's pictures, filtered, one opened in the pager and shared; a snapshot deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PictureCenterTest {

    /**
     * Started in setUp and stopped in tearDown; the assertions read its request log through
     * last(name) for the newest request of a kind and requests() for all of them in order.
     */
    private StubServer server;
    private PictureCenterHomeActivity screen;
    /**
     * Found in setUp among the attached fragments; if no PicCenterHomeListFragment is attached it
     * stays null and the tests that use it fail with a NullPointerException.
     */
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
        screen = AppHost.launch(PictureCenterHomeActivity.class, AppHost.nav(10));
        // The fragment is looked up only after the first list request, and another 2500 is run so
        // its response can reach the list; picturesOfTheCompanyShow counts on the three items
        // being there.
        AppHost.until(() -> server.last("getPhotoListApp") != null, 20000);
        AppHost.run(2500);
        // Every attached fragment is checked, so if more than one were a PicCenterHomeListFragment
        // the last one's list would be kept.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PicCenterHomeListFragment) {
                grid = f.getView().findViewById(R.id.recycleview);
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picturesOfTheCompanyShow() {
        // The first load asks for page 1, sent as the string "1".
        assertEquals("1", server.last("getPhotoListApp").params.get("pageNumber"));
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void filterWithNoDateChosenSendsNoDate() {
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        AppHost.frames(screen);
        TextView start = screen.findViewById(R.id.tv_data_start);
        // With no date picked the start field is empty and shows only its hint, the state the
        // commit below has to handle.
        assertEquals("", start.getText().toString());
        assertEquals(screen.getString(R.string.leave_start_date), start.getHint().toString());
        // Counting the requests before the tap lets the wait tell a new request from the one made
        // in setUp; the newest one must then be the list request.
        int before = server.requests().size();
        AppHost.tap(screen.findViewById(R.id.btn_commit));
        AppHost.until(() -> server.requests().size() > before, 20000);
        assertEquals("getPhotoListApp", server.requests().get(server.requests().size() - 1).name);
        // With no date chosen, neither bound is sent at all, not even as an empty value.
        assertFalse(server.last("getPhotoListApp").params.containsKey("startTime"));
        assertFalse(server.last("getPhotoListApp").params.containsKey("endTime"));
    }

    @Test
    public void sceneLeftWithoutOkIsNotSent() {
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        AppHost.frames(screen);
        // as the scene picker hands "Entrance" back
        ParseState scene = new ParseState();
        scene.text = "SCENE";
        scene.buffer.append("21");
        scene.pendingBuffer.append("Entrance");
        // Posting on the default EventBus reaches the screen's subscriber without opening the
        // picker; "21" is put in buffer and the label in pendingBuffer.
        EventBus.getDefault().post(scene);
        // the drawer is closed without OK, and opened again
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        AppHost.frames(screen);
        // The second menu click opens the drawer again, so the commit tapped next belongs to a
        // fresh opening of the filter.
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        AppHost.frames(screen);
        int before = server.requests().size();
        AppHost.tap(screen.findViewById(R.id.btn_commit));
        AppHost.until(() -> server.requests().size() > before, 20000);
        assertEquals("getPhotoListApp", server.requests().get(server.requests().size() - 1).name);
        // A scene that was picked but never confirmed with OK must leave presetNameId out of the
        // request.
        assertFalse(server.last("getPhotoListApp").params.containsKey("presetNameId"));
    }

    /**
     * This method's own qualifiers give a 480×854dp phone screen in place of the class's tall one;
     * on it, tapping the start field opens a dialog.
     */
    @Test
    @Config(qualifiers = "w480dp-h854dp")
    public void filterDateChosenWithOkOnAPhoneIsSent() {
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        AppHost.frames(screen);
        TextView start = screen.findViewById(R.id.tv_data_start);
        AppHost.tap(start);
        // The dialog's OK button is found by its text in the dialog's view tree, and the dialog
        // must be closed after the click.
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(android.R.string.ok));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The year is formatted with the default locale, and only the four-digit prefix of the
        // field is compared, so the check holds on any day of the year.
        String today = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        assertTrue(start.getText().toString().startsWith(today));
        AppHost.tap(screen.findViewById(R.id.btn_commit));
        AppHost.until(() -> server.last("getPhotoListApp").params.containsKey("startTime"), 20000);
        // The request carries the start date exactly as the field shows it.
        assertEquals(start.getText().toString(), server.last("getPhotoListApp").params.get("startTime"));
    }

    @Test
    public void openedPictureIsSharedToANewProblem() {
        // Taps the image view of the grid item at position 1, the second one.
        Ann.tap(grid, 1, R.id.my_image_view);
        // Robolectric only records the intents an activity starts, so the pager is launched by
        // hand from the intent the tap produced.
        Intent open = Ann.next(screen, 20000);
        assertEquals(PicModifyPagerActivity.FROM_PICTURE_CENTER, open.getStringExtra(PicModifyPagerActivity.FROM));
        PicModifyPagerActivity pager = AppHost.launch(PicModifyPagerActivity.class, open);
        AppHost.run(500);
        // The pager's title must end with "/2", the count after the slash.
        assertTrue(pager.getTitle().toString().endsWith("/2"));
        AppHost.tap(pager.findViewById(R.id.sharealbum_iv_share));
        // The share dialog's entry is found by the pic_center_share_problem string.
        AppHost.tap(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pager.getString(R.string.pic_center_share_problem)));
        Intent problem = Ann.next(pager, 20000);
        assertEquals(ProblemEditActivity.class.getName(), problem.getComponent().getClassName());
        // The problem screen must receive the picture id 801; the default 0 would show that the
        // extra is missing.
        assertEquals(801, problem.getIntExtra("INTENT_IMAGE_ID", 0));
    }

    @Test
    public void openedSnapshotIsDeleted() {
        // The device id is passed as the string "1001".
        Intent intent = new Intent().putExtra(DeviceSnapshotMoreActivity.INTENT_DEVICE_ID, "1001");
        DeviceSnapshotMoreActivity snapshots = AppHost.launch(DeviceSnapshotMoreActivity.class, intent);
        // Waits both for the device picture request and for at least one cell in the grid, since
        // the tap below needs a child view to exist.
        AppHost.until(() -> server.last("getDevicePictureList") != null && ((PullToRefreshGridView) snapshots.findViewById(R.id.device_snapshot_more_p2r_gridview)).getRefreshableView().getChildCount() > 0, 20000);
        GridView shots = ((PullToRefreshGridView) snapshots.findViewById(R.id.device_snapshot_more_p2r_gridview)).getRefreshableView();
        // Opens the first snapshot in the grid.
        AppHost.tap(shots.getChildAt(0).findViewById(R.id.pictures_center_grid_item_image));
        PicModifyPagerActivity pager = AppHost.launch(PicModifyPagerActivity.class, Ann.next(snapshots, 20000));
        AppHost.run(500);
        AppHost.tap(pager.findViewById(R.id.pic_modify_delete));
        // Confirms the delete through the dialog's confirm_delete_pic entry.
        AppHost.tap(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pager.getString(R.string.confirm_delete_pic)));
        AppHost.until(() -> server.last("ajax/deletePictures") != null, 20000);
        // Only the opened snapshot's id, 6101, is sent in picIds.
        assertEquals("6101", server.last("ajax/deletePictures").params.get("picIds"));
    }
}
