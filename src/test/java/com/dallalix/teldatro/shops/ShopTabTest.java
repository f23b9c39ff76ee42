/*
 * Robolectric tests of the home screen's shops tab: the list GetShopService filled, the city
 * filter, the favourite star, and search before loading. setUp logs in and launches HomeActivity.
 * Three tests open the tab through ShopTestSetup.shopTab, which runs the service and returns the
 * fragment's view, and read rows through ShopTestSetup's RecyclerView helpers. The search test
 * bypasses shopTab, so the service never runs.
 */
package com.dallalix.teldatro.shops;

import android.content.Intent;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shops tab lists the shops its GetShopService fetched; a row opens the store home. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
        home = AppHost.launch(HomeActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheShopsAndOpensOne() {
        View tab = ShopTestSetup.shopTab(home);
        // The service asked for shops without their devices.
        assertEquals("0", server.last("getUserShopList").params.get("containDevice"));
        assertEquals(3, ShopTestSetup.count(tab, R.id.fragment_shop_list));
        int north = ShopTestSetup.find(tab, R.id.fragment_shop_list, "North Street Store");
        assertTrue(north >= 0);

        AppHost.tap(ShopTestSetup.row(tab, R.id.fragment_shop_list, north).findViewById(R.id.item_shop_list_name));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreHomeActivity.class.getName(), store.getComponent().getClassName());
        // The tapped row's shop, id 101, reaches the store home as a parcel.
        assertEquals(101, ((FavorShop) store.getParcelableExtra("INTENT_PARCEL_TAG")).getId());
    }

    @Test
    public void aCityListsItsShops() {
        View tab = ShopTestSetup.shopTab(home);
        AppHost.tap(tab.findViewById(R.id.stupid_header_layout_left_dt));
        // The left header button opens a popup; Robolectric keeps the latest popup window, whose
        // content holds the cities.
        View cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.until(() -> server.last("getFullXzqhDataByUser") != null && Views.shows(cities, "New York"), 20000);
        Views.click(cities, "New York");
        Views.click(cities, "Manhattan");
        // A city and then a district are picked; the wait lets the list apply the filter.
        AppHost.run(1000);
        // with the tag "All", every shop of the city, tagged or not
        assertEquals(Views.texts(tab).toString(), 3, ShopTestSetup.count(tab, R.id.fragment_shop_list));
        assertTrue(ShopTestSetup.find(tab, R.id.fragment_shop_list, "North Street Store") >= 0);
    }

    @Test
    public void theStarUnfavorsAFavoriteShop() {
        View tab = ShopTestSetup.shopTab(home);
        int north = ShopTestSetup.find(tab, R.id.fragment_shop_list, "North Street Store");
        // North Street Store is already a favourite, so its star sends a delete with its id.
        ShopTestSetup.row(tab, R.id.fragment_shop_list, north).findViewById(R.id.item_shop_list_favor).performClick();
        AppHost.until(() -> server.last("deleteFavorShop") != null, 20000);
        assertEquals("101", server.last("deleteFavorShop").params.get("id"));
    }

    @Test
    public void searchWaitsForTheList() {
        // The tab is opened without shopTab, so GetShopService never runs and the list stays
        // unloaded.
        home.findViewById(R.id.home_tab_shop).performClick();
        AppHost.run(300);
        home.getSupportFragmentManager().findFragmentByTag("ShopFragment").getView()
                .findViewById(R.id.fragment_shop_list_search_btn).performClick();
        // Searching before the list has loaded only shows the loading toast.
        assertEquals(home.getString(R.string.shop_list_loading), ShadowToast.getTextOfLatestToast());
    }
}
