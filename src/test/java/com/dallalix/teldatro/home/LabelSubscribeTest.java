/*
 * Robolectric tests of LabelSubscribeActivity, the label chooser opened from the Home tab's
 * setting view, with ann signed in for every test. openFromHome keeps the HomeActivity and the
 * intent it started in fields, because later steps hand the chooser's result back to that same
 * home screen through receiveResult, and it waits until the list holds its 12 rows. asked counts
 * recorded requests by name, so a reload of getUserShopTags shows as a rise in that count. The
 * tests cover the saved order of tag ids, a reload only on the matching result, the chooser with
 * no label followed, and the guard against leaving with unsaved changes.
 */
package com.dallalix.teldatro.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.LabelSubscribeActivity;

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

/** Choosing the home labels (the Home tab's gear). */
@RunWith(RobolectricTestRunner.class)
public class LabelSubscribeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Every test runs as ann, whose token the label requests carry.
        Session.ann();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Kept so that a test can later deliver the chooser's result to this home screen.
     */
    private HomeActivity home;
    /**
     * The intent home started for the chooser; receiveResult needs this same intent to match the
     * request it was started with.
     */
    private Intent next;

    private LabelSubscribeActivity openFromHome() {
        home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.run(2000);
        AppHost.tap(home.findViewById(R.id.homev2_iv_setting));
        next = AppHost.nextStarted(home, 20000);
        assertEquals(LabelSubscribeActivity.class.getName(), next.getComponent().getClassName());
        LabelSubscribeActivity labels = AppHost.launch(LabelSubscribeActivity.class, next);
        // The wait is for all 12 rows, not just an adapter, because the tests address rows by
        // position.
        AppHost.until(() -> ((RecyclerView) labels.findViewById(R.id.cruise_shop_parent_list)).getAdapter() != null && ((RecyclerView) labels.findViewById(R.id.cruise_shop_parent_list)).getAdapter().getItemCount() == 12, 20000);
        AppHost.run(300);
        return labels;
    }

    @Test
    public void subscribedLabelsAreShownAndSavedInOrder() {
        LabelSubscribeActivity labels = openFromHome();
        RecyclerView list = labels.findViewById(R.id.cruise_shop_parent_list);
        // header, the nine subscribed labels, the other header and the one label not subscribed
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(Views.shows(list, "Problem Overview"));
        // The chooser asks for the enterprise tags with getNewTag set to "1".
        assertEquals("1", server.last("getNewEnterpriseTags").params.get("getNewTag"));

        // Saving goes through the commit menu item, which sends saveUserShopTags and then finishes
        // the chooser.
        shadowOf(labels).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("saveUserShopTags") != null && labels.isFinishing(), 20000);
        // The ids are saved in the order they are shown, the nine followed labels from top to
        // bottom.
        assertEquals("10,11,1,5,8,7,6,9,21", server.last("saveUserShopTags").params.get("tagIds"));
        assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
        assertTrue(labels.isFinishing());

        // back on the home tab, the saved labels are loaded again; a cancel or another request is not
        int asked = asked("getUserShopTags");
        // A cancelled result for request 18 and an OK result for request 201 are both ignored: the
        // getUserShopTags count does not move.
        shadowOf(home).callOnActivityResult(18, Activity.RESULT_CANCELED, null);
        shadowOf(home).callOnActivityResult(201, Activity.RESULT_OK, null);
        AppHost.run(1000);
        assertEquals(asked, asked("getUserShopTags"));
        // Only the result matched to the chooser's own intent makes home load the labels again.
        shadowOf(home).receiveResult(next, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        AppHost.until(() -> asked("getUserShopTags") > asked, 20000);
        assertTrue(asked("getUserShopTags") > asked);
    }

    @Test
    public void withNoLabelFollowedTheLabelsCanBeChosen() throws Exception {
        // Following no label is set up by calling saveUserShopTags on the server directly with an
        // empty tagIds, before the chooser opens.
        java.net.HttpURLConnection none = (java.net.HttpURLConnection) new java.net.URL(ApiConfig.getInstance().getBaseUrl() + "saveUserShopTags.action?token=token-ann&tagIds=").openConnection();
        assertEquals(200, none.getResponseCode());
        // Launched on its own with an empty intent, not from home.
        LabelSubscribeActivity labels = AppHost.launch(LabelSubscribeActivity.class, new Intent());
        RecyclerView list = labels.findViewById(R.id.cruise_shop_parent_list);
        AppHost.until(() -> list.getAdapter() != null, 20000);
        // With nothing followed, the labels still show in the list so they can be chosen.
        assertTrue(Views.shows(list, "Problem Overview"));
    }

    private int asked(String name) {
        // Counts every recorded request with that name, not only the last one.
        return (int) server.requests().stream().filter(r -> r.name.equals(name)).count();
    }

    @Test
    public void aLabelTakenOutAndOneTakenInAreSavedAndLeavingUnsavedAsksFirst() {
        LabelSubscribeActivity labels = openFromHome();
        assertFalse(labels.hasUnsavedChanges());
        RecyclerView list = labels.findViewById(R.id.cruise_shop_parent_list);
        // a tap on a followed label's name unfollows it (Problem Overview, the fourth)
        AppHost.tap(list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.item_drag_subscribe_name));
        AppHost.run(1000);
        // Row 11 is the last row, the one label not followed, and it has to be laid out before its
        // view holder can be found.
        list.scrollToPosition(11);
        AppHost.run(300);
        // A tap on the name of a label that is not followed adds it to the followed ones.
        AppHost.tap(list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.item_drag_other_name));
        AppHost.run(1000);
        assertTrue(labels.hasUnsavedChanges());
        // With unsaved changes the chooser does not finish; canFinish reports false.
        assertFalse(labels.canFinish());

        shadowOf(labels).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("saveUserShopTags") != null, 20000);
        // Tag 5 (Problem Overview) is gone and tag 22 is added at the end: 10,11,1,8,7,6,9,21,22.
        assertEquals("10,11,1,8,7,6,9,21,22", server.last("saveUserShopTags").params.get("tagIds"));

        // back on the home tab, the cards reloaded are the saved ones: Device Status moves up, Mall Stores comes last
        AppHost.until(labels::isFinishing, 20000);
        int asked = asked("getUserShopTags");
        shadowOf(home).receiveResult(next, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        AppHost.until(() -> asked("getUserShopTags") > asked, 20000);
        AppHost.run(3000);
        // Tags fill cards 1 to 9, so tag 8 moves from card 5 to card 4 and the new last tag 22
        // takes card 9.
        assertTrue(Views.shows(HomeDashboardTest.card(home, 4), "Device Status"));
        assertTrue(Views.shows(HomeDashboardTest.card(home, 9), "Mall Stores"));
    }
}
