/*
 * Drives the shop chooser in Robolectric against a stub server and checks what it posts on the
 * default EventBus. setUp starts the server, logs in, runs the shop service and registers a
 * Caller, whose list then records each ShopChangedEvent or ParseState in arrival order. Each test
 * opens the chooser through choose with a type, taps a row found by its shop name, and reads
 * events.get(0) as the chooser's answer to its caller.
 */
package com.dallalix.teldatro.shops;

import android.content.Intent;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ParseState;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.storechoose.ui.StoreChooseActivity;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop chooser over the local shop table, as problem editing (INTENT_TYPE 99) and the picture filter (4) open it. */
@RunWith(RobolectricTestRunner.class)
public class StoreChooseTest {

    /** What the chooser's callers receive. */
    public static class Caller {
        /**
         * Both subscriber methods append to this one list, so index 0 is the first event of either
         * type that reached the caller.
         */
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ShopChangedEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onEvent(ParseState event) {
            events.add(event);
        }
    }

    private StubServer server;
    private final Caller caller = new Caller();

    @Before
    public void setUp() throws Exception {
        // Started first, so the login and the shop service that follow run with the server already
        // up.
        server = AppHost.startServer();
        ShopTestSetup.login();
        ShopTestSetup.runShopService();
        EventBus.getDefault().register(caller);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StoreChooseActivity choose(int type) {
        // CLASS_NAME names the problem editor for both tests; only INTENT_TYPE differs between
        // them.
        Intent intent = new Intent().putExtra("INTENT_TYPE", type).putExtra("CLASS_NAME", ProblemEditActivity.class.getSimpleName());
        StoreChooseActivity chooser = AppHost.launch(StoreChooseActivity.class, intent);
        // The chooser is returned only after a 1000 ms run, so callers count and tap rows after
        // that wait.
        AppHost.run(1000);
        return chooser;
    }

    @Test
    public void picksOneShopForTheCaller() {
        View root = choose(99).getWindow().getDecorView();
        // The chooser is expected to list three shops.
        assertEquals(3, ShopTestSetup.count(root, R.id.shop_search_list));
        int north = ShopTestSetup.find(root, R.id.shop_search_list, "North Street Store");
        AppHost.tap(ShopTestSetup.row(root, R.id.shop_search_list, north).findViewById(R.id.item_store_choose_list_item));
        AppHost.run(300);
        // With type 99 the answer is a ShopChangedEvent, and 101 is the id expected for North
        // Street Store.
        assertEquals(101, ((ShopChangedEvent) caller.events.get(0)).getShop().getId());
    }

    @Test
    public void multipleChoiceNeedsAShop() {
        StoreChooseActivity chooser = choose(4);
        // Committing before any row is tapped must only toast the no-choice message and post
        // nothing to the caller.
        shadowOf(chooser).clickMenuItem(R.id.action_commit);
        assertEquals(chooser.getString(R.string.store_nochiose), ShadowToast.getTextOfLatestToast());
        assertTrue(caller.events.isEmpty());

        View root = chooser.getWindow().getDecorView();
        int north = ShopTestSetup.find(root, R.id.shop_search_list, "North Street Store");
        AppHost.tap(ShopTestSetup.row(root, R.id.shop_search_list, north).findViewById(R.id.item_store_choose_list_item));
        AppHost.run(300);
        shadowOf(chooser).clickMenuItem(R.id.action_commit);
        AppHost.run(300);
        // With type 4 the answer is a ParseState whose buffer holds the chosen ids as text, here
        // just "101" for the one shop tapped.
        assertEquals("101", ((ParseState) caller.events.get(0)).buffer.toString());
    }
}
