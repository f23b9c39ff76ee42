/*
 * Exercises the unhandled-alarm list that PrivilegeNavigator opens for type 1, with a stub server
 * serving three alarms. setUp logs in, lets the navigator start its screen from a bare activity,
 * launches that intent, and waits until getAlarms has been answered and the recycler holds three
 * rows. Every test then works from the shared alarms activity and its root view, tapping rows, the
 * title or the menu. Each one checks what the stub received for handleAlarm, getAlarms,
 * getDeviceInfo or replayDeviceRec.
 */
package com.dallalix.teldatro.alarms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.module.alarm.activity.AlarmDetailActivity;
import com.dallalix.teldatro.module.alarm.activity.AlarmListChangeActivity;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.dallalix.teldatro.ui.fragment.TextureViewFragment;
import com.dallalix.teldatro.util.PrivilegeNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unhandled alarms, as the apps tab's alarm module (type 1) opens them: handled one by one or in a batch. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

    private StubServer server;
    private AlarmListChangeActivity alarms;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
        // The bare Activity only serves as the context from which navigateByType starts the
        // screen; its recorded next intent is then launched for real.
        Activity apps = Robolectric.buildActivity(Activity.class).setup().get();
        PrivilegeNavigator.navigateByType(1, apps);
        alarms = AppHost.launch(AlarmListChangeActivity.class, shadowOf(apps).getNextStartedActivity());
        // The condition needs the request, a bound adapter and exactly three rows, so no test
        // starts against an empty list.
        AppHost.until(() -> server.last("getAlarms") != null && ShopTestSetup.list(alarms.getWindow().getDecorView(), R.id.recyclerview).getAdapter() != null && ShopTestSetup.count(alarms.getWindow().getDecorView(), R.id.recyclerview) == 3, 20000);
        // An extra run of 1500 comes before the decor view is cached as root.
        AppHost.run(1500);
        root = alarms.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsAlarmsAndHandlesOne() {
        // The list asks only for unhandled alarms, sent as unhandled=1.
        assertEquals("1", server.last("getAlarms").params.get("unhandled"));
        assertEquals(3, ShopTestSetup.count(root, R.id.recyclerview));
        AppHost.tap(ShopTestSetup.row(root, R.id.recyclerview, 0).findViewById(R.id.list_item_alarm_title));
        Intent intent = shadowOf(alarms).getNextStartedActivity();
        // The first row's intent carries its position, 0, as id; the alarm's own id, 5001, shows
        // up later in handleAlarm.
        assertEquals(0, intent.getIntExtra("id", -1));

        AlarmDetailActivity detail = AppHost.launch(AlarmDetailActivity.class, intent);
        AppHost.until(() -> ShopTestSetup.texts(detail.getWindow().getDecorView()).contains("Harbor Mall Stockroom went offline"), 20000);
        assertTrue(ShopTestSetup.texts(detail.getWindow().getDecorView()).contains("Harbor Mall Stockroom went offline"));
        // Saving on the detail screen sends handleAlarm for that single alarm under alarmId.
        AppHost.tap(detail.findViewById(R.id.alarm_infor_bt_save));
        AppHost.until(() -> server.last("handleAlarm") != null, 20000);
        assertEquals("5001", server.last("handleAlarm").params.get("alarmId"));
    }

    @Test
    public void theTitleFiltersByCategory() {
        AppHost.tap(alarms.findViewById(R.id.toolbar_title));
        // The category popup and its ListView are private, so they are read by the field names
        // categoryPopup and listView; renaming either field breaks this test.
        android.widget.ListView categories = ReflectionHelpers.getField(ReflectionHelpers.getField(alarms, "categoryPopup"), "listView");
        // Picking the entry at index 1 refetches with alarmType 1 and retitles the screen Device
        // offline.
        Ann.tap(categories, 1, R.id.list_item_shop_popupwindow_name);
        AppHost.until(() -> "1".equals(server.last("getAlarms").params.get("alarmType")), 20000);
        assertEquals("1", server.last("getAlarms").params.get("alarmType"));
        assertEquals("Device offline", alarms.getTitle().toString());
    }

    @Test
    public void batchHandlingNeedsACheckedAlarm() {
        // The commit menu item turns on batch selection; handling with nothing checked shows the
        // select_cacle_alarm_item toast.
        shadowOf(alarms).clickMenuItem(R.id.action_commit);
        alarms.findViewById(R.id.select_download_cancle_alarm).performClick();
        assertEquals(alarms.getString(R.string.select_cacle_alarm_item), ShadowToast.getTextOfLatestToast());

        // After select all, a single handleAlarm call carries all three ids joined by commas under
        // alarmIds.
        alarms.findViewById(R.id.select_download_select_all).performClick();
        alarms.findViewById(R.id.select_download_cancle_alarm).performClick();
        AppHost.until(() -> server.last("handleAlarm") != null, 20000);
        assertEquals("5001,5002,5003", server.last("handleAlarm").params.get("alarmIds"));
    }

    @Test
    public void anAlarmsVideoPlaysTheRecordingAtTheAlarmsTime() {
        ShopTestSetup.network(true);
        // Row 1 is the second alarm, whose camera is device 1001.
        AppHost.tap(ShopTestSetup.row(root, R.id.recyclerview, 1).findViewById(R.id.list_item_alarm_title));
        AlarmDetailActivity detail = AppHost.launch(AlarmDetailActivity.class, shadowOf(alarms).getNextStartedActivity());
        AppHost.run(500);
        detail.findViewById(R.id.alarm_play_video).performClick();
        Intent play = AppHost.nextStarted(detail, 20000);
        // Playing first looks the camera up with getDeviceInfo and then starts
        // TextureViewActivity.
        assertEquals("1001", server.last("getDeviceInfo").params.get("id"));
        assertEquals(TextureViewActivity.class.getName(), play.getComponent().getClassName());

        TextureViewActivity player = AppHost.launch(TextureViewActivity.class, play);
        AppHost.until(() -> server.last("replayDeviceRec") != null, 20000);
        assertEquals("1001", server.last("replayDeviceRec").params.get("id"));
        // The replay starts at the alarm's own time, 23:41:02, and runs to 23:59:59 of the same
        // day.
        assertEquals("2024-05-06 23:41:02", server.last("replayDeviceRec").params.get("startTime"));
        assertEquals("2024-05-06 23:59:59", server.last("replayDeviceRec").params.get("endTime"));
        View view = player.getSupportFragmentManager().findFragmentById(R.id.texture_view_container).getView();
        // The bottom pause button's tag turns to pause once playback runs; the fragment's
        // streamType field is then read directly and must be 1.
        AppHost.until(() -> "pause".equals(view.findViewById(R.id.textture_container_bottom_pause).getTag()), 20000);
        assertEquals(1, ((TextureViewFragment) player.getSupportFragmentManager().findFragmentById(R.id.texture_view_container)).streamType);
    }
}
