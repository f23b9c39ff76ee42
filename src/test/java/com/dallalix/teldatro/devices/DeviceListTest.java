/*
 * Checks, under Robolectric and against a StubServer started before each test and stopped after
 * it, the device grid screen and the player intents its tiles start. Each test first sets the
 * network state through ShopTestSetup.network. It then opens a grid, either through open with a
 * shop id and name or directly for MineDeviceActivity. Finally it taps a tile and reads the next
 * started intent from the activity's shadow. The tests index grid children 0 and 1 directly, so
 * the wait for exactly two children in open is what makes those lookups valid.
 */
package com.dallalix.teldatro.devices;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.activity.DeviceListActivity;
import com.dallalix.teldatro.ui.activity.MineDeviceActivity;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.teldatro.framework.p2r.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's cameras, as the store home's device button opens them; a tile opens the player. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * A fresh server per test, so server.last(name) only sees requests made by the current test.
     */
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

    private DeviceListActivity open(String shopId, String shopName) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_ROOT_ID_TAG", shopId);
        intent.putExtra("INTENT_SHOP_NAME", shopName);
        DeviceListActivity list = AppHost.launch(DeviceListActivity.class, intent);
        // Waits on laid-out children rather than the adapter count, because the tests call
        // grid.getChildAt, which returns null until rows are attached; two is the device count the
        // tests expect for these shops.
        AppHost.until(() -> ((PullToRefreshGridView) list.findViewById(R.id.mine_device_p2r_gridview)).getRefreshableView().getChildCount() == 2, 20000);
        return list;
    }

    private View tile(DeviceListActivity list, int position) {
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.mine_device_p2r_gridview)).getRefreshableView();
        // Asks the adapter for a new view with no convertView, so a row's texts can be read by
        // position without depending on which children are attached.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void listsTheShopsCamerasAndPlaysOne() {
        ShopTestSetup.network(true);
        DeviceListActivity list = open("102", "Harbor Mall Store");
        // The shop id passed as the string extra comes back as the rootId parameter of
        // getUserDevices.
        assertEquals("102", server.last("getUserDevices").params.get("rootId"));
        assertEquals(2, ((PullToRefreshGridView) list.findViewById(R.id.mine_device_p2r_gridview)).getRefreshableView().getAdapter().getCount());
        assertTrue(ShopTestSetup.texts(tile(list, 1)).contains("Harbor Mall Stockroom"));

        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.mine_device_p2r_gridview)).getRefreshableView();
        AppHost.tap(grid.getChildAt(0).findViewById(R.id.item_device_list_image));
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(TextureViewActivity.class.getName(), player.getComponent().getClassName());
        // The position extra matches the tapped child's index (0), and the -1 default proves the
        // extra was set.
        assertEquals(0, player.getIntExtra("INTENT_TAG_POS", -1));
        // The shop id went in as the string "102" and is expected back as the int 102, so the list
        // screen converts it before starting the player.
        assertEquals(102, player.getIntExtra("INTENT_SHOP_ID", -1));
    }

    @Test
    public void theDeviceListMarkerPlaysAndRegistersWithNoShop() {
        ShopTestSetup.network(true);
        // The marker string takes the place of a shop id; the test expects no shop id to reach
        // either the player or the toolbar's started screen.
        DeviceListActivity list = open("DEVICE_LIST", "My devices");
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.mine_device_p2r_gridview)).getRefreshableView();
        AppHost.tap(grid.getChildAt(1).findViewById(R.id.item_device_list_image));
        // A default of 0, not -1, so a passing assert shows -1 was written as the extra rather
        // than left missing.
        assertEquals(-1, shadowOf(list).getNextStartedActivity().getIntExtra("INTENT_SHOP_ID", 0));
        list.findViewById(R.id.toolbar_right_btn).performClick();
        assertEquals(-1, shadowOf(list).getNextStartedActivity().getIntExtra("INTENT_ID_TAG", 0));
    }

    @Test
    public void myDevicesOfNoShopPlayTheTappedOne() {
        ShopTestSetup.network(true);
        MineDeviceActivity mine = AppHost.launch(MineDeviceActivity.class, new Intent());
        GridView grid = ((PullToRefreshGridView) mine.findViewById(R.id.mine_device_p2r_gridview)).getRefreshableView();
        AppHost.until(() -> grid.getChildCount() == 2, 20000);
        // This screen reacts to item clicks on the grid, not to a tap on the tile image, so the
        // click goes through performItemClick with position 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent player = shadowOf(mine).getNextStartedActivity();
        assertEquals(1, player.getIntExtra("INTENT_TAG_POS", -1));
        assertEquals(-1, player.getIntExtra("INTENT_SHOP_ID", 0));
    }

    @Test
    public void onMobileDataThePlayerWaitsForConsent() {
        // With network(false), a tile tap must not start the player until the confirmation
        // dialog's positive button is pressed.
        ShopTestSetup.network(false);
        DeviceListActivity list = open("101", "North Street Store");
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.mine_device_p2r_gridview)).getRefreshableView();
        AppHost.tap(grid.getChildAt(0).findViewById(R.id.item_device_list_image));
        // No activity started yet: the player is held back behind the dialog.
        assertNull(shadowOf(list).getNextStartedActivity());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the positive button releases the start, and it still goes to the same player class.
        assertEquals(TextureViewActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
