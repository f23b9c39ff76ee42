/*
 * Opens the store home in Robolectric against a stub server and checks the status request it
 * makes, the fields it fills and the screens it starts. open passes a FavorShop with id 101 as the
 * parcel extra, waits up to 20 s for a recorded getShopStatus call and then runs 1000 ms more, so
 * tests assert on the request's params and the views afterwards. Login happens inside each test
 * rather than in setUp, so one test can log in with a different argument and check that the
 * settings menu is refused. Another stops the server before opening to check the failure toast.
 */
package com.dallalix.teldatro.shops;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.ShopStatus;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.DeviceListActivity;
import com.dallalix.teldatro.ui.activity.ShopSettingActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;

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

/** The store home, as a shop row opens it: status card, its cameras, settings and devices. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StoreHomeActivity open() {
        // Only id and name are set: the id must come back as the getShopStatus id param and the
        // name as the shown store name.
        FavorShop shop = new FavorShop();
        shop.setId(101);
        shop.setName("North Street Store");
        StoreHomeActivity store = AppHost.launch(StoreHomeActivity.class, new Intent().putExtra("INTENT_PARCEL_TAG", shop));
        // Waiting on the recorded request rather than a fixed delay means the views are read only
        // after the status call went out; the extra run after it gives the screen time to show the
        // result.
        AppHost.until(() -> server.last("getShopStatus") != null, 20000);
        AppHost.run(1000);
        return store;
    }

    @Test
    public void showsTheShopsStatusAndOpensItsSettings() throws Exception {
        ShopTestSetup.login();
        StoreHomeActivity store = open();
        assertEquals("101", server.last("getShopStatus").params.get("id"));
        assertEquals("North Street Store", ((TextView) store.findViewById(R.id.store_home_tv_storename)).getText().toString());
        assertEquals("Sunny 22", ((TextView) store.findViewById(R.id.store_home_tv_du)).getText().toString());
        // Two entries are expected in the device list for shop 101.
        assertEquals(2, ((RecyclerView) store.findViewById(R.id.store_home_rcy_devices)).getAdapter().getItemCount());

        shadowOf(store).clickMenuItem(R.id.action_commit);
        Intent settings = shadowOf(store).getNextStartedActivity();
        assertEquals(ShopSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives a ShopStatus in INTENT_BUNDLE_TAG, and its address must be
        // "12 North Street".
        assertEquals("12 North Street", ((ShopStatus) settings.getParcelableExtra("INTENT_BUNDLE_TAG")).getAddress());

        store.findViewById(R.id.store_home_iv_all_device).performClick();
        Intent devices = shadowOf(store).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), devices.getComponent().getClassName());
        // The device list gets the shop id as the string "101", not the int set on the FavorShop.
        assertEquals("101", devices.getStringExtra("INTENT_ROOT_ID_TAG"));
    }

    /** The shops tab's row of a second shop opens its store home, with that shop's status and cameras. */
    @Test
    public void aSecondShopShowsItsOwnStatus() throws Exception {
        ShopTestSetup.login();
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        View tab = ShopTestSetup.shopTab(home);
        int harbor = ShopTestSetup.find(tab, R.id.fragment_shop_list, "Harbor Mall Store");
        // The name view inside the row is tapped; the home records the intent it starts, and that
        // intent is launched by hand on the next line.
        AppHost.tap(ShopTestSetup.row(tab, R.id.fragment_shop_list, harbor).findViewById(R.id.item_shop_list_name));
        StoreHomeActivity store = AppHost.launch(StoreHomeActivity.class, shadowOf(home).getNextStartedActivity());
        AppHost.until(() -> server.last("getShopStatus") != null, 20000);
        AppHost.run(1000);
        assertEquals("102", server.last("getShopStatus").params.get("id"));
        assertEquals("Harbor Mall Store", ((TextView) store.findViewById(R.id.store_home_tv_storename)).getText().toString());
        assertEquals("Cloudy 20", ((TextView) store.findViewById(R.id.store_home_tv_du)).getText().toString());
        String cameras = ShopTestSetup.texts(ShopTestSetup.list(store.findViewById(android.R.id.content), R.id.store_home_rcy_devices));
        // All texts of the list are joined, so a camera left over from North Street would fail the
        // check; the message shows what was found.
        assertTrue(cameras, cameras.contains("Harbor Mall Front") && !cameras.contains("North Street"));
    }

    @Test
    public void settingsNeedTheMapPrivilege() throws Exception {
        // This login must lack the map privilege: the settings menu then starts nothing and only
        // toasts.
        ShopTestSetup.login(1);
        StoreHomeActivity store = open();
        shadowOf(store).clickMenuItem(R.id.action_commit);
        assertNull(shadowOf(store).getNextStartedActivity());
        assertEquals(store.getString(R.string.privileges_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerSaysSo() throws Exception {
        ShopTestSetup.login();
        // Stopped before the screen opens, so the status request cannot be answered and the
        // no-info toast is expected.
        server.stop();
        StoreHomeActivity store = open();
        assertEquals(store.getString(R.string.store_home_noinfo), ShadowToast.getTextOfLatestToast());
    }
}
