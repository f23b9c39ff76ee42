/*
 * Robolectric tests of the favourite shops list and the favourite cameras grid, each run against
 * its own StubServer, which setUp starts and tearDown stops. Each test logs in through
 * ShopTestSetup.login, launches the screen and waits until the server has recorded the list
 * request and the list holds rows. It then checks the request's parameters, a row's texts and what
 * a tap starts. Two helpers reach the AdapterView inside the pull-to-refresh wrapper: tile builds
 * a fresh row from the adapter for reading, and shown returns the child the list really laid out,
 * which is where taps go. server.last(name) stays null until a request of that name is recorded.
 */
package com.dallalix.teldatro.shops;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.MineFavorDeviceActivity;
import com.dallalix.teldatro.ui.activity.MineFavorShopActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.teldatro.framework.p2r.PullToRefreshBase;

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

/** Favourite shops and cameras, as the mine tab's header counts open them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, so every test reads only the requests its
        // own server received.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list of a pull-to-refresh view, and the view of its row at that position. */
    private static View tile(View root, int id, int position) {
        // The id names the pull-to-refresh wrapper, not the list, so getRefreshableView is needed
        // to reach the AdapterView inside.
        AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) root.findViewById(id)).getRefreshableView();
        // With a null convertView the adapter builds a new view bound to that position; it is not
        // one of the list's children.
        return list.getAdapter().getView(position, null, list);
    }

    /** The tile as the grid shows it, for a tap. */
    private static View shown(View root, int id, int position) {
        AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) root.findViewById(id)).getRefreshableView();
        // Child indexes count from the first visible row, so the adapter position is shifted. For
        // example, position 1 with first visible position 0 gives child 1; getChildAt returns null
        // if that row is not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void favouriteShopsOpenAndUnfavour() throws Exception {
        ShopTestSetup.login();
        MineFavorShopActivity shops = AppHost.launch(MineFavorShopActivity.class, new Intent());
        // More than one item is needed because position 0 is the refresh header row, so at least
        // one shop has arrived.
        AppHost.until(() -> server.last("getFavorShopList") != null && ((AdapterView<?>) ((PullToRefreshBase<?>) shops.findViewById(R.id.mine_favor_shop_p2r_listview)).getRefreshableView()).getCount() > 1, 20000);
        // The first page is requested from index 0.
        assertEquals("0", server.last("getFavorShopList").params.get("index"));
        // the first shop, below the list's refresh header row
        View row = tile(shops.getWindow().getDecorView(), R.id.mine_favor_shop_p2r_listview, 1);
        assertTrue(ShopTestSetup.texts(row).contains("North Street Store"));

        // a tap on the shown row's name opens the store home
        AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) shops.findViewById(R.id.mine_favor_shop_p2r_listview)).getRefreshableView();
        // Every laid-out child is checked, and each one whose name view shows the shop is tapped.
        // The row from tile is not attached to the list, so it is not used for the tap.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.list_item_shop_name);
            if (name != null && ShopTestSetup.texts(name).contains("North Street Store")) {
                AppHost.tap(name);
            }
        }
        // getNextStartedActivity removes the intent from Robolectric's queue, so it can be read
        // only once.
        assertEquals(StoreHomeActivity.class.getName(), shadowOf(shops).getNextStartedActivity().getComponent().getClassName());
        // The star is clicked on the detached row from tile; the delete request that follows names
        // shop 101.
        row.findViewById(R.id.list_item_shop_favor).performClick();
        AppHost.until(() -> server.last("deleteFavorShop") != null, 20000);
        assertEquals("101", server.last("deleteFavorShop").params.get("id"));
    }

    @Test
    public void favouriteCamerasPlay() throws Exception {
        ShopTestSetup.login();
        // Wi-Fi, so that by network's own note the tap opens the player without asking first.
        ShopTestSetup.network(true);
        MineFavorDeviceActivity cameras = AppHost.launch(MineFavorDeviceActivity.class, new Intent());
        AppHost.until(() -> server.last("getFavorList") != null && ((AdapterView<?>) ((PullToRefreshBase<?>) cameras.findViewById(R.id.mine_favor_device_p2r_gridview)).getRefreshableView()).getCount() > 1, 20000);
        // The token is the one login saved for the first user of the users file.
        assertEquals("token-ann", server.last("getFavorList").params.get("token"));
        View tile = tile(cameras.getWindow().getDecorView(), R.id.mine_favor_device_p2r_gridview, 1);
        assertTrue(ShopTestSetup.texts(tile).contains("Harbor Mall Front"));
        AppHost.tap(shown(cameras.getWindow().getDecorView(), R.id.mine_favor_device_p2r_gridview, 1).findViewById(R.id.item_mine_device_name));
        Intent player = shadowOf(cameras).getNextStartedActivity();
        assertEquals(TextureViewActivity.class.getName(), player.getComponent().getClassName());
        // The position extra equals the grid position that was tapped.
        assertEquals(1, player.getIntExtra("INTENT_TAG_POS", -1));
    }

    @Test
    public void camerasNeedTheVideoPrivilege() throws Exception {
        ShopTestSetup.login();
        // Signs in again with CHECK after the login; the test expects the camera tap to find no
        // video privilege.
        Ann.signIn("CHECK");
        MineFavorDeviceActivity cameras = AppHost.launch(MineFavorDeviceActivity.class, new Intent());
        // Here any loaded item is enough, and position 0 is the one tapped.
        AppHost.until(() -> ((AdapterView<?>) ((PullToRefreshBase<?>) cameras.findViewById(R.id.mine_favor_device_p2r_gridview)).getRefreshableView()).getCount() > 0, 20000);
        AppHost.tap(shown(cameras.getWindow().getDecorView(), R.id.mine_favor_device_p2r_gridview, 0).findViewById(R.id.item_mine_device_name));
        // A refused tap starts no activity; only the privileges_none toast shows.
        assertNull(shadowOf(cameras).getNextStartedActivity());
        assertEquals(cameras.getString(R.string.privileges_none), ShadowToast.getTextOfLatestToast());
    }
}
