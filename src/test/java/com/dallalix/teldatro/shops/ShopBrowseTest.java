/*
 * Robolectric tests of browsing shops from the shops tab's header: down the organisation tree, by
 * label, and how reloaded labels reach the RecyclerView. setUp logs in, launches HomeActivity and
 * opens the shops tab through ShopTestSetup.shopTab, which also runs GetShopService. Each test
 * clicks a header entry and launches the activity the home recorded as started. It then waits
 * until the server has the request and the adapter holds the expected number of rows. Rows are
 * read through ShopTestSetup's list, count, find and row helpers, which lay the list out at a
 * fixed size so that rows can be reached.
 */
package com.dallalix.teldatro.shops;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.storechoose.ui.StoreListOfTagActivity;
import com.dallalix.teldatro.storechoose.ui.StoreOrgActivity;
import com.dallalix.teldatro.storechoose.ui.StoreTagListActivity;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops by organisation and by label, from the shops tab's header. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    private StubServer server;
    private HomeActivity home;
    /**
     * The shops fragment's root view, where the organisation and label entries sit.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
        home = AppHost.launch(HomeActivity.class, new Intent());
        tab = ShopTestSetup.shopTab(home);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drillsDownTheOrganisationToItsShops() {
        tab.findViewById(R.id.tv_org).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Robolectric only records the started intent, so the activity must be launched from it
        // here.
        StoreOrgActivity org = AppHost.launch(StoreOrgActivity.class, next);
        // The adapter is checked first because count reads through it, and the adapter may still
        // be unset before the tree arrives.
        AppHost.until(() -> server.last("getOrganizesTree") != null && ShopTestSetup.list(org.getWindow().getDecorView(), R.id.contact_org_recyclerview).getAdapter() != null && ShopTestSetup.count(org.getWindow().getDecorView(), R.id.contact_org_recyclerview) == 3, 20000);
        View root = org.getWindow().getDecorView();
        // The opening request is for node O_7; each drill-down below sends the tapped node's id.
        assertEquals("O_7", server.last("getOrganizesTree").params.get("id"));
        assertEquals(3, ShopTestSetup.count(root, R.id.contact_org_recyclerview));

        // Head Office holds no shop; its title leads back up
        AppHost.tap(ShopTestSetup.row(root, R.id.contact_org_recyclerview, ShopTestSetup.find(root, R.id.contact_org_recyclerview, "Head Office")).findViewById(R.id.item_list_next_item));
        // Both the new id and the notice are awaited, since the request can be recorded before the
        // list is replaced.
        AppHost.until(() -> "O_10".equals(server.last("getOrganizesTree").params.get("id")) && Views.shows(root, org.getString(R.string.store_org_no_info)), 20000);
        assertTrue(Views.shows(root, org.getString(R.string.store_org_no_info)));
        // and none of the level above's rows
        assertFalse(Views.shows(root, "North Region"));
        // The title leads one level back up, where the same three rows return and the notice is
        // gone.
        AppHost.tap(org.findViewById(R.id.contact_org_title));
        AppHost.until(() -> ShopTestSetup.count(root, R.id.contact_org_recyclerview) == 3 && !Views.shows(root, org.getString(R.string.store_org_no_info)), 20000);

        int north = ShopTestSetup.find(root, R.id.contact_org_recyclerview, "North Region");
        // Drilling into North Region requests O_11, which holds the two rows checked next.
        AppHost.tap(ShopTestSetup.row(root, R.id.contact_org_recyclerview, north).findViewById(R.id.item_list_next_item));
        AppHost.until(() -> "O_11".equals(server.last("getOrganizesTree").params.get("id")) && ShopTestSetup.list(root, R.id.contact_org_recyclerview).getAdapter() != null && ShopTestSetup.count(root, R.id.contact_org_recyclerview) == 2, 20000);
        assertEquals("O_11", server.last("getOrganizesTree").params.get("id"));
        assertEquals(2, ShopTestSetup.count(root, R.id.contact_org_recyclerview));
        View shop = ShopTestSetup.row(root, R.id.contact_org_recyclerview, ShopTestSetup.find(root, R.id.contact_org_recyclerview, "Harbor Mall Store"));
        // The star on a shop that is not yet a favourite sends addFavorShop with that shop's id.
        shop.findViewById(R.id.storeorg_item_favor).performClick();
        AppHost.until(() -> server.last("addFavorShop") != null, 20000);
        assertEquals("102", server.last("addFavorShop").params.get("id"));

        // a tap on the shop's name opens its store home
        AppHost.tap(ShopTestSetup.row(root, R.id.contact_org_recyclerview, ShopTestSetup.find(root, R.id.contact_org_recyclerview, "Harbor Mall Store"))
                .findViewById(R.id.storeorg_item_name));
        // This local home hides the HomeActivity field for the rest of the method; it holds the
        // store home's intent.
        Intent home = AppHost.nextStarted(org, 20000);
        assertEquals(StoreHomeActivity.class.getName(), home.getComponent().getClassName());
        // The opened store home receives the tapped shop, id 102, as a parcel.
        assertEquals(102, ((FavorShop) home.getParcelableExtra("INTENT_PARCEL_TAG")).getId());
    }

    @Test
    public void listsTheShopsOfALabel() {
        tab.findViewById(R.id.tv_tag).performClick();
        StoreTagListActivity tags = AppHost.launch(StoreTagListActivity.class, shadowOf(home).getNextStartedActivity());
        AppHost.until(() -> server.last("getNewEnterpriseTags") != null && ShopTestSetup.list(tags.getWindow().getDecorView(), R.id.recycleview).getAdapter() != null && ShopTestSetup.count(tags.getWindow().getDecorView(), R.id.recycleview) == 2, 20000);
        View root = tags.getWindow().getDecorView();
        // The label list is requested with getCommonTag 0.
        assertEquals("0", server.last("getNewEnterpriseTags").params.get("getCommonTag"));
        assertEquals(2, ShopTestSetup.count(root, R.id.recycleview));

        AppHost.tap(ShopTestSetup.row(root, R.id.recycleview, ShopTestSetup.find(root, R.id.recycleview, "Flagship")).findViewById(R.id.item_contact_tag_title));
        StoreListOfTagActivity shops = AppHost.launch(StoreListOfTagActivity.class, shadowOf(tags).getNextStartedActivity());
        AppHost.until(() -> ShopTestSetup.list(shops.getWindow().getDecorView(), R.id.recycleview).getAdapter() != null && ShopTestSetup.find(shops.getWindow().getDecorView(), R.id.recycleview, "Harbor Mall Store") >= 0, 20000);
        // The shops screen takes the tapped label's name as its title.
        assertEquals("Flagship", shops.getTitle().toString());
        View list = shops.getWindow().getDecorView();
        assertTrue(ShopTestSetup.find(list, R.id.recycleview, "Harbor Mall Store") >= 0);
    }

    @Test
    public void reloadedLabelsReachTheListOnlyWithItsNotice() throws Exception {
        tab.findViewById(R.id.tv_tag).performClick();
        StoreTagListActivity tags = AppHost.launch(StoreTagListActivity.class, shadowOf(home).getNextStartedActivity());
        // Taken once; count re-measures the same view on every poll.
        RecyclerView list = ShopTestSetup.list(tags.getWindow().getDecorView(), R.id.recycleview);
        AppHost.until(() -> list.getAdapter() != null && ShopTestSetup.count(tags.getWindow().getDecorView(), R.id.recycleview) == 2, 20000);
        // The loop below watches this same data list object and ends once its first element is no
        // longer the one held now, or after 20000 ms.
        List<?> shown = ((MultiItemTypeAdapter<?>) list.getAdapter()).getDatas();
        Object first = shown.get(0);
        // Called directly, in place of a swipe, to start the reload.
        tags.onPullToRefresh();
        // main-thread tasks one at a time, the worker given time after each, until the reloaded tags are in
        long end = System.currentTimeMillis() + 20000;
        while (shown.get(0) == first && System.currentTimeMillis() < end) {
            // Running queued tasks one at a time stops the loop right after the data changes,
            // before any later task can lay the list out.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(100);
        }
        // True only if the adapter signalled a change that the RecyclerView has not yet applied,
        // so the new data came with a notify call.
        assertTrue(list.hasPendingAdapterUpdates());
    }
}
