/*
 * Follows device online status across three screens under Robolectric, with a fresh StubServer per
 * test. The path runs from the overall ratio and trend, to the list of shops with problem devices,
 * to one shop's devices. Each screen is reached by calling a static start on the previous
 * activity, taking the intent from its shadow and launching it with AppHost.launch. Reminder
 * buttons on the last two screens are checked through the requests they send. A second test checks
 * that a row tapped during a reload still opens its shop.
 */
package com.dallalix.teldatro.devices;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.activity.DeviceDetailActivity;
import com.dallalix.teldatro.ui.activity.DeviceStatusDetailActivity;
import com.dallalix.teldatro.ui.activity.StoreDevicesStatusActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device online status from the home's device card, down to one shop, with reminders to the shop owners. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {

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
    public void showsTheRatioTrendAndShopsAndRemindsOwners() {
        // A plain Activity acts as the caller, so the intent built by DeviceDetailActivity.start
        // can be captured from its shadow and relaunched.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceDetailActivity.start(home, 6, 4, 2);
        DeviceDetailActivity detail = AppHost.launch(DeviceDetailActivity.class, shadowOf(home).getNextStartedActivity());
        // Both the ratio text and the chart data must be in place before asserting, since either
        // may arrive later than the other.
        AppHost.until(() -> "66.67".equals(((TextView) detail.findViewById(R.id.tv_online_proportion)).getText().toString()) && ((LineChart) detail.findViewById(R.id.lineChart)).getData() != null, 20000);
        assertEquals("66.67", ((TextView) detail.findViewById(R.id.tv_online_proportion)).getText().toString());
        // Only the presence of stime is checked, not its value.
        assertNotNull(server.last("getDeviceStatusTrend").params.get("stime"));
        assertNotNull(((LineChart) detail.findViewById(R.id.lineChart)).getData());

        AppHost.tap(detail.findViewById(R.id.tv_device_error_num));
        DeviceStatusDetailActivity shops = AppHost.launch(DeviceStatusDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        // Waits for three rows in the recycler before reading the request, so the list load has
        // completed.
        AppHost.until(() -> ShopTestSetup.count(shops.getWindow().getDecorView(), R.id.recycleview) == 3, 20000);
        View root = shops.getWindow().getDecorView();
        // Tapping the error count opens the list filtered by status "0".
        assertEquals("0", server.last("device/deviceStatus/app/getDepartmentDeviceTable").params.get("status"));
        assertEquals(3, ShopTestSetup.count(root, R.id.recycleview));
        AppHost.tap(shops.findViewById(R.id.tv_remind));
        // The remind tap must both send notifyAllShopowner and disable the button, so the wait
        // covers both conditions.
        AppHost.until(() -> server.last("notifyAllShopowner") != null && !shops.findViewById(R.id.tv_remind).isEnabled(), 20000);
        assertNotNull(server.last("notifyAllShopowner"));
        assertFalse(shops.findViewById(R.id.tv_remind).isEnabled());

        // Finds the row by its shop name, so the test does not depend on row order.
        int north = ShopTestSetup.find(root, R.id.recycleview, "North Street Store");
        AppHost.tap(ShopTestSetup.row(root, R.id.recycleview, north).findViewById(R.id.tv_store_name));
        Intent one = shadowOf(shops).getNextStartedActivity();
        StoreDevicesStatusActivity shop = AppHost.launch(StoreDevicesStatusActivity.class, one);
        // Waits for more than one row, because the assertion below reads row 1.
        AppHost.until(() -> server.last("getDeviceStatusListForApp") != null && ShopTestSetup.count(shop.getWindow().getDecorView(), R.id.recycleview) > 1, 20000);
        assertEquals("101", server.last("getDeviceStatusListForApp").params.get("depId"));
        assertTrue(ShopTestSetup.texts(ShopTestSetup.row(shop.getWindow().getDecorView(), R.id.recycleview, 1)).contains("North Street Cashier"));
        ((View) ReflectionHelpers.getField(shop, "actionView")).performClick();
        // actionView is read by reflection and clicked, which sends a reminder to this one shop
        // carrying its name as depName.
        AppHost.until(() -> server.last("notifyOneShopowner") != null, 20000);
        assertEquals("North Street Store", server.last("notifyOneShopowner").params.get("depName"));
    }

    @Test
    public void aShopTappedWhileTheListReloadsOpens() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the shop list directly with TYPE_EXCEPTION rather than through the detail screen.
        DeviceStatusDetailActivity.start(home, DeviceStatusDetailActivity.TYPE_EXCEPTION);
        DeviceStatusDetailActivity shops = AppHost.launch(DeviceStatusDetailActivity.class, shadowOf(home).getNextStartedActivity());
        View root = shops.getWindow().getDecorView();
        AppHost.until(() -> ShopTestSetup.count(root, R.id.recycleview) == 3, 20000);
        // The row view is kept from before the reload, so the click below hits a view that existed
        // before the refresh.
        View north = ShopTestSetup.row(root, R.id.recycleview, ShopTestSetup.find(root, R.id.recycleview, "North Street Store"));
        // The refresh is started without waiting, and the old row is clicked at once; the started
        // intent must still carry that shop's name.
        shops.onPullToRefresh();
        north.performClick();
        assertEquals("North Street Store", shadowOf(shops).getNextStartedActivity().getStringExtra("STORE_NAME"));
    }
}
