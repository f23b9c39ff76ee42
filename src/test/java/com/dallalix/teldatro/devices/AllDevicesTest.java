/*
 * Opens the all-devices screen with an empty intent and waits for its area-data request and for
 * the offline tab to list 20 rows. It then taps the detail link of one row and checks that the
 * device detail screen is started.
 */
package com.dallalix.teldatro.devices;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.activity.AllDeviceinfoActivity;
import com.dallalix.teldatro.ui.activity.DeviceDetailActivity;
import com.dallalix.teldatro.ui.fragment.FragmentOfflineDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** All devices by online state (a screen nothing opens, started by its intent): the offline tab, its area filter and a device's detail. */
@RunWith(RobolectricTestRunner.class)
public class AllDevicesTest {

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

    @Test
    public void offlineDevicesOpenTheirDetail() {
        AllDeviceinfoActivity all = AppHost.launch(AllDeviceinfoActivity.class, new Intent());
        // The count runs over the whole window, so the wait ends only once the offline list shows
        // 20 rows and the area request has been made.
        AppHost.until(() -> server.last("getFullXzqhDataByUser") != null && ShopTestSetup.count(all.getWindow().getDecorView(), R.id.offlinedevice_list) == 20, 20000);
        assertEquals("token-ann", server.last("getFullXzqhDataByUser").params.get("token"));
        View offline = null;
        // Looks for the offline tab's view among the screen's fragments; if several match, the
        // last one wins.
        for (Fragment f : all.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOfflineDevice) {
                offline = f.getView();
            }
        }
        assertEquals(20, ShopTestSetup.count(offline, R.id.offlinedevice_list));
        // Row 3's detail link starts DeviceDetailActivity, which Robolectric records instead of
        // opening.
        AppHost.tap(ShopTestSetup.row(offline, R.id.offlinedevice_list, 3).findViewById(R.id.tvDeviceDetial));
        assertEquals(DeviceDetailActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }
}
