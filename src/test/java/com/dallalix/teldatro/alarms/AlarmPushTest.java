/*
 * Covers alarms reached outside the main alarm list: a JPush notification tap with type 7 and id
 * 5001, and the older AlarmListActivity. Each test logs in against a fresh stub server. tapPush
 * starts HomeActivity, feeds the receiver a NOTIFICATION_OPENED intent with a JSON extra, and
 * returns the intent the application was asked to start. Tests launch that intent and check the
 * getAlarms, getDeviceInfo and handleAlarm parameters the stub recorded.
 */
package com.dallalix.teldatro.alarms;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.push.JPushReceiver;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.AlarmInforActivity;
import com.dallalix.teldatro.ui.activity.AlarmListActivity;
import com.dallalix.teldatro.ui.activity.AlarmListAllActivity;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.teldatro.framework.p2r.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An alarm opened from its push notification (type 7), its camera's video opened, and handled; the older alarm lists (screens nothing opens). */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the push of alarm 5001 and returns the screen it starts. */
    private static Intent tapPush() {
        // The home screen is already running when the notification tap arrives.
        AppHost.launch(HomeActivity.class, new Intent());
        // The receiver parses this JSON extra: content.type 7 leads to the alarm screen, and
        // content.id 5001 is the alarm it loads.
        Intent tap = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"description\":\"Device offline\",\"content\":{\"type\":7,\"id\":5001}}");
        // onReceive is called directly on a new receiver; since it starts its screen from the
        // application context, the intent is read from the shadow application.
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theNotificationOpensTheAlarmWhichIsHandled() {
        Intent open = tapPush();
        assertEquals(AlarmInforActivity.class.getName(), open.getComponent().getClassName());

        AlarmInforActivity alarm = AppHost.launch(AlarmInforActivity.class, open);
        // The screen fetches its one alarm with getAlarms and the alarmId from the push, then
        // shows that alarm's description.
        AppHost.until(() -> server.last("getAlarms") != null && ShopTestSetup.texts(alarm.getWindow().getDecorView()).contains("Harbor Mall Stockroom went offline"), 20000);
        assertEquals("5001", server.last("getAlarms").params.get("alarmId"));
        assertTrue(ShopTestSetup.texts(alarm.getWindow().getDecorView()).contains("Harbor Mall Stockroom went offline"));
        ShopTestSetup.network(true);
        AppHost.tap(alarm.findViewById(R.id.alarm_play_video));
        Intent play = AppHost.nextStarted(alarm, 20000);
        // Playing looks up camera 1004 and hands the player a Device list under the list extra,
        // with that camera first.
        assertEquals("1004", server.last("getDeviceInfo").params.get("id"));
        assertEquals(TextureViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1004", ((Device) ((List<?>) play.getSerializableExtra("list")).get(0)).getId());
        AppHost.tap(alarm.findViewById(R.id.alarm_infor_bt_save));
        // Saving sends handleAlarm and closes the screen, and both are awaited together.
        AppHost.until(() -> server.last("handleAlarm") != null && alarm.isFinishing(), 20000);
        assertEquals("5001", server.last("handleAlarm").params.get("alarmId"));
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void clearWaitsForTheAlarm() {
        Intent open = tapPush();
        server.stop(); // the alarm can't be loaded yet
        AlarmInforActivity alarm = AppHost.launch(AlarmInforActivity.class, open);
        AppHost.run(1000);
        // After a run of 1000 with no alarm loaded, no view may carry the dismiss text.
        assertNull(Views.find(alarm.getWindow().getDecorView(), alarm.getString(R.string.alarm_dismiss)));
    }

    @Test
    public void theOlderListShowsAlarmsAndLeadsToAllOfThem() {
        AlarmListActivity list = AppHost.launch(AlarmListActivity.class, new Intent());
        // The rows live in the refreshable AdapterView inside PullToRefreshBase; more than two
        // children means alarms are bound after the header.
        AppHost.until(() -> ((AdapterView<?>) ((PullToRefreshBase<?>) list.findViewById(R.id.activity_alarm_list)).getRefreshableView()).getChildCount() > 2, 20000);
        AdapterView<?> rows = (AdapterView<?>) ((PullToRefreshBase<?>) list.findViewById(R.id.activity_alarm_list)).getRefreshableView();
        // the list's refresh header row, then three alarms
        assertEquals(4, rows.getAdapter().getCount());
        // Child 2 is the second alarm, from North Street Store, which opens with alarmId 5002.
        View row = rows.getChildAt(2);
        assertTrue(ShopTestSetup.texts(row).contains("North Street Store"));
        AppHost.tap(row.findViewById(R.id.list_item_alarm_title));
        AlarmInforActivity alarm = AppHost.launch(AlarmInforActivity.class, shadowOf(list).getNextStartedActivity());
        AppHost.until(() -> ShopTestSetup.texts(alarm.getWindow().getDecorView()).contains("Motion detected at North Street Entrance after closing"), 20000);
        assertEquals("5002", server.last("getAlarms").params.get("alarmId"));
        assertTrue(ShopTestSetup.texts(alarm.getWindow().getDecorView()).contains("Motion detected at North Street Entrance after closing"));
        // The commit menu item on this older list is the way into AlarmListAllActivity.
        shadowOf(list).clickMenuItem(R.id.action_commit);
        assertEquals(AlarmListAllActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
