/*
 * Checks the alarm settings flow from the shop list down to one shop's alarm window, against a
 * stub server with three shops. setUp logs in, launches AlarmSettingActivity directly and waits
 * for three rows. northWindow walks North Street Store, depId 101, through its camera list to the
 * detail screen, waiting for its cameras and its 22:00~07:00 window. Tests toggle a shop, open all
 * shops, or save or try to save the window, checking the openOrOffDep, configAllDevice and
 * setConfigInfo parameters.
 */
package com.dallalix.teldatro.alarms;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.alarm.activity.AlarmDeviceListActivity;
import com.dallalix.teldatro.module.alarm.activity.AlarmSettingActivity;
import com.dallalix.teldatro.module.alarm.activity.AlarmSettingDetailActivity;
import com.dallalix.teldatro.shops.ShopTestSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarm settings (a screen nothing opens, started by its intent): shops switched on and off, one shop's cameras and its alarm window. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {

    private StubServer server;
    private AlarmSettingActivity settings;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
        settings = AppHost.launch(AlarmSettingActivity.class, new Intent());
        // The wait needs a bound adapter and all three shops, so no test begins against a partial
        // list.
        AppHost.until(() -> ShopTestSetup.list(settings.getWindow().getDecorView(), R.id.alarm_setting_list).getAdapter() != null && ShopTestSetup.count(settings.getWindow().getDecorView(), R.id.alarm_setting_list) == 3, 20000);
        root = settings.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AlarmSettingDetailActivity northWindow() {
        // Rows are found by shop name rather than position, so the tests do not depend on the
        // list's order.
        int north = ShopTestSetup.find(root, R.id.alarm_setting_list, "North Street Store");
        AppHost.tap(ShopTestSetup.row(root, R.id.alarm_setting_list, north).findViewById(R.id.list_item_alarm_title));
        AlarmDeviceListActivity cameras = AppHost.launch(AlarmDeviceListActivity.class, shadowOf(settings).getNextStartedActivity());
        // The camera list calls getAllDeviceStatusByDepIdNew, while the alarm window later calls
        // getAllDeviceStatusByDepId; both must carry the shop's depId.
        AppHost.until(() -> server.last("getAllDeviceStatusByDepIdNew") != null, 20000);
        assertEquals("101", server.last("getAllDeviceStatusByDepIdNew").params.get("depId"));
        // Quick setting on the camera list opens the shop's alarm window.
        AppHost.tap(cameras.findViewById(R.id.alarm_device_list_quick_setting));
        AlarmSettingDetailActivity window = AppHost.launch(AlarmSettingDetailActivity.class, shadowOf(cameras).getNextStartedActivity());
        // The wait needs the request, the window's time text and at least one camera row, since
        // selecting and saving act on the loaded cameras.
        AppHost.until(() -> server.last("getAllDeviceStatusByDepId") != null && ShopTestSetup.texts(window.getWindow().getDecorView()).contains("22:00~07:00")
                && ((ListView) window.findViewById(R.id.alarm_setting_device_list)).getCount() > 0, 20000);
        assertEquals("101", server.last("getAllDeviceStatusByDepId").params.get("depId"));
        return window;
    }

    @Test
    public void switchesAShopAndSavesItsAlarmWindow() {
        // Two of the three shops start switched on, so the count reads Open: 2.
        assertEquals("Open: 2", ((TextView) settings.findViewById(R.id.alarm_setting_open_num)).getText().toString());
        assertEquals(3, ShopTestSetup.count(root, R.id.alarm_setting_list));
        int station = ShopTestSetup.find(root, R.id.alarm_setting_list, "Station Plaza Store");
        // Clicking Station Plaza Store's switch sends openOrOffDep for depId 103 with depStatus 1.
        ShopTestSetup.row(root, R.id.alarm_setting_list, station).findViewById(R.id.item_alarm_setting_switch).performClick();
        AppHost.until(() -> server.last("openOrOffDep") != null, 20000);
        assertEquals("103", server.last("openOrOffDep").params.get("depId"));
        assertEquals("1", server.last("openOrOffDep").params.get("depStatus"));

        AlarmSettingDetailActivity window = northWindow();
        assertTrue(ShopTestSetup.texts(window.getWindow().getDecorView()).contains("22:00~07:00"));
        // Select all checks both cameras, and the run of 800 comes before the commit.
        window.findViewById(R.id.alarm_setting_select_all).performClick();
        AppHost.run(800);
        window.findViewById(R.id.alarm_setting_commit).performClick();
        AppHost.until(() -> server.last("setConfigInfo") != null, 20000);
        // setConfigInfo carries the two camera ids comma-joined, the shop's depId and the target
        // user ids 1,2.
        assertEquals("11001,11002", server.last("setConfigInfo").params.get("ids"));
        assertEquals("101", server.last("setConfigInfo").params.get("depId"));
        assertEquals("1,2", server.last("setConfigInfo").params.get("targetUserId"));
    }

    @Test
    public void openAllSaysNothingFailed() {
        // Open all sends configAllDevice and shows the alarm_open_success toast; the request and
        // the toast are awaited together.
        AppHost.tap(settings.findViewById(R.id.alarm_setting_open_all));
        AppHost.until(() -> server.last("configAllDevice") != null && ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals(settings.getString(R.string.alarm_open_success), ShadowToast.getTextOfLatestToast());
        // The count is polled on its own after the toast, and it must rise from two to Open: 3.
        AppHost.until(() -> "Open: 3".equals(((TextView) settings.findViewById(R.id.alarm_setting_open_num)).getText().toString()), 5000);
        assertEquals("Open: 3", ((TextView) settings.findViewById(R.id.alarm_setting_open_num)).getText().toString());
    }

    @Test
    public void aShopListsItsOwnCameras() {
        int harbor = ShopTestSetup.find(root, R.id.alarm_setting_list, "Harbor Mall Store");
        AppHost.tap(ShopTestSetup.row(root, R.id.alarm_setting_list, harbor).findViewById(R.id.list_item_alarm_title));
        AlarmDeviceListActivity cameras = AppHost.launch(AlarmDeviceListActivity.class, shadowOf(settings).getNextStartedActivity());
        // Harbor Mall Store, depId 102, lists exactly two cameras, Harbor Mall Stockroom among
        // them.
        AppHost.until(() -> ShopTestSetup.count(cameras.getWindow().getDecorView(), R.id.alarm_device_list_recyclerview) == 2, 20000);
        assertEquals("102", server.last("getAllDeviceStatusByDepIdNew").params.get("depId"));
        assertTrue(ShopTestSetup.texts(cameras.getWindow().getDecorView()).contains("Harbor Mall Stockroom"));

        // its alarm window lists the same cameras
        AppHost.tap(cameras.findViewById(R.id.alarm_device_list_quick_setting));
        AlarmSettingDetailActivity window = AppHost.launch(AlarmSettingDetailActivity.class, shadowOf(cameras).getNextStartedActivity());
        AppHost.until(() -> ((ListView) window.findViewById(R.id.alarm_setting_device_list)).getCount() > 0, 20000);
        // The window asks for the same depId, 102, and must show this shop's camera and nothing
        // from North Street.
        assertEquals("102", server.last("getAllDeviceStatusByDepId").params.get("depId"));
        String shown = ShopTestSetup.texts(window.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Harbor Mall Stockroom") && !shown.contains("North Street"));
    }

    @Test
    public void savingNeedsACamera() {
        // Committing with no camera checked shows the choose-devices toast, and setConfigInfo is
        // never sent.
        AlarmSettingDetailActivity window = northWindow();
        window.findViewById(R.id.alarm_setting_commit).performClick();
        assertEquals(window.getString(R.string.alarm_setting_choose_devices), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("setConfigInfo"));
    }
}
