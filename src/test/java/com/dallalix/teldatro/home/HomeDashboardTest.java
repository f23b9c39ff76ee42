/*
 * Robolectric tests of the Home tab's card list in HomeActivity, run against a StubServer that is
 * started before each test and stopped after it. Each test first signs a user in through Session,
 * because every card request carries that user's token, and then opens the screen with openHome,
 * which waits for the list's adapter and lets the card requests come back. card scrolls a position
 * into view so that its view holder exists before a test reads its texts or taps a view inside it.
 * The tests cover the cards shown, the request parameters the server recorded, navigation on tap,
 * refusal without privilege, and the tag list saved when a card is removed.
 */
package com.dallalix.teldatro.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;

import java.util.Arrays;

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

/** The home dashboard (the Home tab). */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    /**
     * Started in setUp and stopped in tearDown; the assertions read the requests it recorded
     * through last(name).
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity openHome() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        // The list has no adapter until its data arrives, so this polls until one is set, within
        // the 20000 limit given to until, before any card is read.
        AppHost.until(() -> ((RecyclerView) home.findViewById(R.id.recycleview)).getAdapter() != null, 20000);
        // Extra run time lets each card's own request come back and be bound; without it the card
        // texts checked by the tests could still be empty.
        AppHost.run(3000);
        return home;
    }

    /** The card of the adapter position, scrolled into view. */
    static View card(HomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.recycleview);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is scrolled there and given time to lay it out first.
        list.scrollToPosition(position);
        AppHost.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsTheServersModules() throws Exception {
        Session.ann();
        HomeActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.recycleview);
        // the seven-day block, the nine subscribed tags and the interest block
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(Views.shows(list, "Customers in the last 7 days"));
        // Session.ann stored ann's user, and her token is what the seven-day request carries.
        assertEquals("token-ann", server.last("getDataOfLastSevenDays").params.get("token"));
        assertTrue(Views.shows(card(home, 4), "Problem Overview"));
        assertTrue(Views.shows(card(home, 1), "price tags missing"));
        // each card asks the server under the name HomeApi gives it and shows the answer
        for (String action : new String[]{"getProblemNumInHomePage", "getDeviceStatistics", "getPassengerTraffic", "countLogs", "getTopRankHourly", "getRecentModules", "getLastMessage"}) {
            // The action name is the failure message, so a failing assertion shows which card
            // request lacked the token.
            assertEquals(action, "token-ann", server.last(action).params.get("token"));
        }
        // The texts come out in view order: the title, then each count followed by its label,
        // three pairs for the problem card.
        assertEquals(Arrays.asList("Problem Overview", "1", home.getString(R.string.completion_of_rectification), "1",
                home.getString(R.string.pending_rectification), "1", home.getString(R.string.to_be_reviewed)), Views.texts(card(home, 4)));
        assertEquals(Arrays.asList("Device Status", "1", home.getString(R.string.exception), "5", home.getString(R.string.deviceinfo_running),
                "6", home.getString(R.string.device_total)), Views.texts(card(home, 5)));
        assertTrue(Views.shows(card(home, 6), "8420"));
        assertTrue(Views.texts(card(home, 8)).contains("Top 3"));
    }

    @Test
    public void aSevenDayFigureWithNoValueShowsZero() throws Exception {
        Session.login("bob@store.test");
        HomeActivity home = openHome();
        assertEquals("token-bob", server.last("getDataOfLastSevenDays").params.get("token"));
        // bob's sales figure comes empty: it shows 0, and the other figures show as sent
        java.util.List<String> texts = Views.texts(card(home, 0));
        // The figure sits just before its label in text order; if the label is missing, indexOf
        // gives -1 and get(-2) throws, so the test also fails then.
        assertEquals("0", texts.get(texts.indexOf("Sales in the last 7 days") - 1));
        assertTrue(texts.contains("Customer feedback"));
    }

    @Test
    public void problemCardOpensProblems() throws Exception {
        Session.ann();
        HomeActivity home = openHome();
        AppHost.tap(card(home, 4).findViewById(R.id.tv_function_title));
        // nextStarted waits up to its limit for an activity to be started from home and returns
        // that intent.
        assertEquals(ProblemChangeActivity.class.getName(), AppHost.nextStarted(home, 20000).getComponent().getClassName());
    }

    @Test
    public void customerFlowNeedsItsPrivilege() throws Exception {
        Session.login("bob@store.test");
        HomeActivity home = openHome();
        AppHost.tap(card(home, 6).findViewById(R.id.tv_function_title));
        AppHost.run(300);
        // For bob, the customer flow card's title gives a toast instead of opening a screen.
        assertEquals(home.getString(R.string.privileges_none), ShadowToast.getTextOfLatestToast());
        // The short wait is enough to show that nothing is started after the toast.
        assertNull(AppHost.nextStarted(home, 300));
    }

    @Test
    public void removingACardSavesTheOtherTags() throws Exception {
        Session.ann();
        HomeActivity home = openHome();
        AppHost.tap(card(home, 4).findViewById(R.id.homev2_iv_delete));
        // Removing a card both saves the tags and reloads the list, so the test waits for the save
        // request and for 10 items, which is 11 minus the removed card.
        AppHost.until(() -> server.last("saveUserShopTags") != null && ((RecyclerView) home.findViewById(R.id.recycleview)).getAdapter() != null && ((RecyclerView) home.findViewById(R.id.recycleview)).getAdapter().getItemCount() == 10, 20000);
        // Card 4 is the fourth tag, after the seven-day block at 0; the full order saved elsewhere
        // is 10,11,1,5,8,7,6,9,21, so tag 5 is the one that drops out.
        assertEquals("10,11,1,8,7,6,9,21", server.last("saveUserShopTags").params.get("tagIds"));
        RecyclerView list = home.findViewById(R.id.recycleview);
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
