/*
 * Checks the problem list screen, whose tabs are ProblemChangeFragment pages, each holding a
 * RecyclerView reached through tab(); the filter panel is a ProblemFilterFragment reached through
 * filter(). open() launches the screen and waits for the first getProblemsApp request and for rows
 * in the first tab. The filter tests then move the ViewPager to page 2, open the panel, change one
 * criterion, tap its commit and read the newest getProblemsApp request and page 2's row count.
 * Other tests cover a second user's own problems, the panel's width, a time range with no end,
 * sorting after the activity is recreated and the round back-to-top button. ProblemHandleTest also
 * uses tab().
 */
package com.dallalix.teldatro.problems;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.ui.activity.ProblemCategoryActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.services.GetShopService;
import com.dallalix.teldatro.storechoose.ui.StoreChooseActivity;
import com.dallalix.teldatro.ui.fragment.ProblemChangeFragment;
import com.dallalix.teldatro.ui.fragment.ProblemFilterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The problem list, its tabs and filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProblemListTest {

    /**
     * Started in setUp and stopped in tearDown; every test reads its request log.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list of the problem tab at the given position. */
    static RecyclerView tab(ProblemChangeActivity screen, int position) {
        // Only ProblemChangeFragment instances are counted, in the order the fragment manager
        // lists them; because seen++ compares before it increments, position 0 returns the first
        // one. If fewer such fragments are attached, the method returns null.
        int seen = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProblemChangeFragment && seen++ == position) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    /**
     * Launches the list with the same nav(2) intent that ProblemHandleTest uses, waits for the
     * list request and rows in tab 0, then runs another 2000 before handing the screen back.
     */
    private ProblemChangeActivity open() {
        ProblemChangeActivity screen = AppHost.launch(ProblemChangeActivity.class, AppHost.nav(2));
        AppHost.until(() -> server.last("getProblemsApp") != null && tab(screen, 0).getAdapter().getItemCount() > 0, 20000);
        AppHost.run(2000);
        return screen;
    }

    /**
     * Returns the first attached ProblemFilterFragment, or null; the callers call getView() on the
     * result at once, so a missing panel fails with a NullPointerException.
     */
    private static ProblemFilterFragment filter(ProblemChangeActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProblemFilterFragment) {
                return (ProblemFilterFragment) f;
            }
        }
        return null;
    }

    @Test
    public void problemsOfTheFirstTabShow() {
        ProblemChangeActivity screen = open();
        // The first tab's request carries relatedType "5".
        assertEquals("5", server.last("getProblemsApp").params.get("relatedType"));
        RecyclerView list = tab(screen, 0);
        // The first tab lists three problems, one of them Harbor Mall Store's.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Ann.rows(list).contains("Harbor Mall Store"));
    }

    @Test
    public void createdByMeListsTheUsersOwnProblems() throws Exception {
        ProblemChangeActivity screen = open();
        // The tab is found by its visible text, "Created by me".
        AppHost.tap(com.dallalix.teldatro.home.Views.find(screen.getWindow().getDecorView(), "Created by me"));
        // The wait is for relatedType "2", since the first tab's request is already in the log and
        // would otherwise satisfy it.
        AppHost.until(() -> "2".equals(server.last("getProblemsApp").params.get("relatedType")) && tab(screen, 1).getAdapter().getItemCount() > 0, 20000);
        assertEquals(2, tab(screen, 1).getAdapter().getItemCount());
        // Station Plaza Store's problem is not among the first user's own.
        assertTrue(!Ann.rows(tab(screen, 1)).contains("Station Plaza Store"));

        // Signs in the user at index 1; the wait below also checks that user's token, so requests
        // left by the first user don't count.
        AppHost.signIn(1);
        ProblemChangeActivity bobs = open();
        AppHost.tap(com.dallalix.teldatro.home.Views.find(bobs.getWindow().getDecorView(), "Created by me"));
        AppHost.until(() -> "token-bob".equals(server.last("getProblemsApp").params.get("token")) && "2".equals(server.last("getProblemsApp").params.get("relatedType")) && tab(bobs, 1).getAdapter().getItemCount() > 0, 20000);
        // The second user has one problem of their own, Station Plaza Store's.
        assertEquals(1, tab(bobs, 1).getAdapter().getItemCount());
        assertTrue(Ann.rows(tab(bobs, 1)).contains("Station Plaza Store"));
    }

    @Test
    public void shopPickedInTheFilterNarrowsTheList() {
        ProblemChangeActivity screen = open();
        ((ViewPager) screen.findViewById(R.id.problem_viewpager)).setCurrentItem(2, false);
        // GetShopService is built and created through Robolectric before the shop chooser is
        // opened.
        Robolectric.buildService(GetShopService.class).create();
        AppHost.run(1000);
        AppHost.tap(screen.findViewById(R.id.problem_head_select_btn));
        RecyclerView rows = filter(screen).getView().findViewById(R.id.problem_filter_recyclerview);
        // Row 6 of the filter list is the shop field; the chooser intent it starts must carry
        // INTENT_TYPE 99.
        Ann.tap(rows, 6, R.id.problem_filter_contact_layout);
        Intent pick = Ann.next(screen, 20000);
        assertEquals(99, pick.getIntExtra("INTENT_TYPE", 0));
        StoreChooseActivity choose = AppHost.launch(StoreChooseActivity.class, pick);
        AppHost.run(1500);
        // Picks the store at position 1 in the chooser's search list.
        Ann.tap((RecyclerView) choose.findViewById(R.id.shop_search_list), 1, R.id.item_store_choose_list_item);
        AppHost.run(500);
        AppHost.tap(filter(screen).getView().findViewById(R.id.problem_filter_commit));
        // The picked store is sent as nodeIds "S_102", and page 2 narrows to its single row.
        AppHost.until(() -> "S_102".equals(server.last("getProblemsApp").params.get("nodeIds")) && tab(screen, 2).getAdapter().getItemCount() == 1, 20000);
        assertEquals("S_102", server.last("getProblemsApp").params.get("nodeIds"));
        assertEquals(1, tab(screen, 2).getAdapter().getItemCount());
        assertTrue(Ann.rows(tab(screen, 2)).contains("Harbor Mall Store"));
    }

    @Test
    public void categoryPickedInTheFilterNarrowsTheList() {
        ProblemChangeActivity screen = open();
        ((ViewPager) screen.findViewById(R.id.problem_viewpager)).setCurrentItem(2, false);
        AppHost.run(1000);
        AppHost.tap(screen.findViewById(R.id.problem_head_select_btn));
        // Tapping row 4 of the filter list opens the category picker.
        Ann.tap((RecyclerView) filter(screen).getView().findViewById(R.id.problem_filter_recyclerview), 4, R.id.problem_filter_check_selected);
        ProblemCategoryActivity category = AppHost.launch(ProblemCategoryActivity.class, Ann.next(screen, 20000));
        ListView details = category.findViewById(R.id.problem_category_list_view_detail);
        // Before any pick the detail list shows three sub items.
        AppHost.until(() -> details.getChildCount() == 3, 20000);
        Ann.tap((ListView) category.findViewById(R.id.problem_category_list_view), 2, R.id.item_info_list_item);
        // Both the request for main item 3 and the new first row "Device offline" are awaited, so
        // the tap below cannot hit a row of the earlier list.
        AppHost.until(() -> "3".equals(server.last("getSubItemsByMainItemId").params.get("parentViewShopId")) && Ann.rows(details).startsWith("Device offline"), 20000);
        Ann.tap(details, 0, R.id.item_info_list_item);
        // Commits the chosen sub item in the picker before the filter's own commit, which must
        // then send problemClassifyId "31".
        shadowOf(category).clickMenuItem(R.id.action_commit);
        AppHost.tap(filter(screen).getView().findViewById(R.id.problem_filter_commit));
        AppHost.until(() -> "31".equals(server.last("getProblemsApp").params.get("problemClassifyId")) && tab(screen, 2).getAdapter().getItemCount() == 1, 20000);
        assertEquals("31", server.last("getProblemsApp").params.get("problemClassifyId"));
        assertEquals(1, tab(screen, 2).getAdapter().getItemCount());
        assertTrue(Ann.rows(tab(screen, 2)).contains("Device offline"));
    }

    @Test
    public void statusTickedAfterAResetIsSent() {
        ProblemChangeActivity screen = open();
        ((ViewPager) screen.findViewById(R.id.problem_viewpager)).setCurrentItem(2, false);
        AppHost.run(1000);
        AppHost.tap(screen.findViewById(R.id.problem_head_select_btn));
        // Reset is tapped before the status is ticked, so the tick is made on a freshly reset
        // panel.
        AppHost.tap(filter(screen).getView().findViewById(R.id.problem_filter_reset));
        RecyclerView rows = filter(screen).getView().findViewById(R.id.problem_filter_recyclerview);
        // "To rectify", the status of id 1
        com.dallalix.teldatro.home.Views.click(rows.findViewHolderForAdapterPosition(0).itemView,
                screen.getResources().getStringArray(R.array.problem_filter_category)[0]);
        AppHost.tap(filter(screen).getView().findViewById(R.id.problem_filter_commit));
        // The ticked status is sent as "1".
        AppHost.until(() -> "1".equals(server.last("getProblemsApp").params.get("status")), 20000);
        assertEquals("1", server.last("getProblemsApp").params.get("status"));
    }

    /**
     * A 360dp-wide screen replaces the class's qualifiers, and the width assertion below depends
     * on it.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void filterPanelIsAsWideAsItsChipsAreMadeFor() {
        ProblemChangeActivity screen = open();
        // The "All" tab is selected by its text before the filter is opened.
        AppHost.tap(com.dallalix.teldatro.home.Views.find(screen.getWindow().getDecorView(), "All"));
        AppHost.tap(screen.findViewById(R.id.problem_head_select_btn));
        // ProblemFilterFragment sizes the chips for the screen's width less 40dp
        int chipsWidth = screen.getResources().getDisplayMetrics().widthPixels - screen.getResources().getDimensionPixelOffset(R.dimen.dp40);
        assertEquals(chipsWidth, filter(screen).getView().findViewById(R.id.problem_filter_recyclerview).getWidth());
    }

    @Test
    public void timeRangeWithoutItsEndIsRefused() {
        ProblemChangeActivity screen = open();
        int sent = server.requests().size();
        // Sets only the start of the time range, on the filter result at index 3, straight into
        // the fragment's data rather than through a picker.
        filter(screen).getFilterResults().get(3).setStartTime("2024-05-01");
        filter(screen).getView().findViewById(R.id.problem_filter_commit).performClick();
        AppHost.run(500);
        assertEquals(screen.getString(R.string.problem_time_error), ShadowToast.getTextOfLatestToast());
        // Comparing the total count of requests shows that nothing at all was sent after the
        // refusal.
        assertEquals(sent, server.requests().size());
    }

    @Test
    public void pagesMadeAgainFromSavedStateStillSort() {
        // An ActivityController is used in place of AppHost.launch so that the same activity can
        // later be recreated.
        ActivityController<ProblemChangeActivity> controller = Robolectric.buildActivity(ProblemChangeActivity.class, AppHost.nav(2)).setup();
        AppHost.run(1500);
        // as after turning the phone: the screen and its pages are made again from their saved state
        controller.recreate();
        ProblemChangeActivity screen = controller.get();
        ((ViewPager) screen.findViewById(R.id.problem_viewpager)).setCurrentItem(2, false);
        AppHost.run(1000);
        // Tapping the create-time header on the recreated page must send createTimeOrder, here
        // "0".
        AppHost.tap(screen.findViewById(R.id.problem_head_create_time));
        AppHost.until(() -> server.last("getProblemsApp").params.get("createTimeOrder") != null, 20000);
        assertEquals("0", server.last("getProblemsApp").params.get("createTimeOrder"));
    }

    @Test
    public void backToTopButtonIsClippedToACircle() {
        ProblemChangeActivity screen = AppHost.launch(ProblemChangeActivity.class, AppHost.nav(2));
        // Only the outline-clip flag of the button is checked, right after launch.
        assertTrue(screen.findViewById(R.id.problem_top_btn).getClipToOutline());
    }
}
