/*
 * Exercises the home screen's Apps tab against a stub server, after signing in as a user with
 * Session. The helpers openAppsTab and module give every test the same path: open the tab, wait
 * for the getModules request, then reach a tile by its list index, one past the banner. From there
 * the tests tap tiles and check the screen started, enter edit mode to save or remove tiles, and
 * change the chosen apps on the subscribe screen. One test follows a web module through to the
 * page the stub server serves. The saved module id lists are compared as exact comma-separated
 * strings, so their order matters.
 */
package com.dallalix.teldatro.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.activity.MemberShipChartActivity;
import com.dallalix.teldatro.membership.activity.MemberShipEventStatisticActivity;
import com.dallalix.teldatro.membership.activity.MemberShipReceptActivity;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.ManagerSubscribeActivity;
import com.dallalix.teldatro.ui.activity.PosEntryActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.ShopChooseActivity;
import com.dallalix.teldatro.ui.activity.UpLoadWebActivity;
import com.teldatro.framework.xutils.DbManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Apps tab, its edit mode and the modules its tiles open (PrivilegeNavigator.navigateByType); choosing my apps; the web modules and their page; the tiles of member reception, member charts, marketing activity statistics and POS ticket entry. */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity openAppsTab() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        home.findViewById(R.id.home_tab_manager).performClick();
        // Waits for the modules request, then runs a further 2500 before returning, so callers
        // read the grid after that extra run rather than as soon as the request is logged.
        AppHost.until(() -> server.last("getModules") != null, 20000);
        AppHost.run(2500);
        return home;
    }

    /** The grid cell of the module at the list index (the banner is position 0). */
    private static View module(HomeActivity home, int index) {
        RecyclerView grid = home.findViewById(R.id.tab_manager_list);
        // Scrolls first because findViewHolderForAdapterPosition returns null for positions not
        // laid out; index -1 maps to adapter position 0 and so returns the banner.
        grid.scrollToPosition(index + 1);
        AppHost.run(300);
        return grid.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void appsTabShowsTheUsersModulesWithBadges() throws Exception {
        Session.ann();
        HomeActivity home = openAppsTab();
        RecyclerView grid = home.findViewById(R.id.tab_manager_list);
        // 24 items are the banner plus the 23 modules whose ids the save requests list.
        assertEquals(24, grid.getAdapter().getItemCount());
        assertEquals("token-ann", server.last("getModules").params.get("token"));
        // the banner turns through the server's two advertisements (one dot each)
        assertTrue(Views.texts(module(home, -1)).stream().anyMatch(t -> t.matches("[\u25CB\u25CF]{2}")));
        // module 2 (problems) carries the server's two unfinished problems
        View problems = module(home, 1);
        assertTrue(Views.shows(problems, "2"));

        AppHost.tap(problems.findViewById(R.id.item_manager_item));
        assertEquals(ProblemChangeActivity.class.getName(), AppHost.nextStarted(home, 20000).getComponent().getClassName());
    }

    @Test
    public void gatedModulesNeedTheirPrivilege() throws Exception {
        Session.login("bob@store.test");
        HomeActivity home = openAppsTab();
        // Index 5 is the sixth module in the saved order 1,2,3,4,7,9, that is id 9; as bob the tap
        // gives the no-privilege toast and starts nothing within 300.
        AppHost.tap(module(home, 5).findViewById(R.id.item_manager_item)); // 9: store patrol, CHECK
        assertEquals(home.getString(R.string.privileges_none), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted(home, 300));

        // Switches the session to ann on the same home screen without relaunching it, and the same
        // tile then opens the shop chooser; so the privilege is checked at tap time against the
        // current session.
        Session.ann();
        AppHost.tap(module(home, 5).findViewById(R.id.item_manager_item));
        assertEquals(ShopChooseActivity.class.getName(), AppHost.nextStarted(home, 20000).getComponent().getClassName());
    }

    @Test
    public void editedGridIsSavedAndLeavesEditMode() throws Exception {
        Session.ann();
        HomeActivity home = openAppsTab();
        // A long press puts the grid into edit mode, and the tab bar is hidden while that mode
        // lasts.
        module(home, 1).findViewById(R.id.item_manager_layout).performLongClick();
        assertEquals(View.GONE, home.findViewById(R.id.home_tab_bar).getVisibility());
        AppHost.tap(Views.find(home.findViewById(R.id.tab_manager_list).getRootView(), home.getString(R.string.save)));
        AppHost.until(() -> server.last("saveUserModules") != null, 20000);
        // Nothing was moved, so the saved list is the starting order of the 23 modules; the tab
        // bar returning afterwards shows that edit mode ended after the save.
        assertEquals("1,2,3,4,7,9,10,12,13,14,5,6,8,11,15,16,17,18,19,20,22,23,25", server.last("saveUserModules").params.get("moduleIds"));
        AppHost.until(() -> home.findViewById(R.id.home_tab_bar).getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_bar).getVisibility());
    }

    /** Turns the grid to edit mode and taps the remove mark of the problems tile; returns the tile's title. */
    private static String removeProblems(HomeActivity home) {
        AppHost.longPress(module(home, 1).findViewById(R.id.item_manager_item));
        AppHost.frames(home); // the drag the press began settles
        // Looks the tile up again after the frames settle, since the view first found may no
        // longer be the one bound at that position.
        View tile = module(home, 1);
        ImageView mark = tile.findViewById(R.id.item_manager_remove);
        // A drawable on the remove mark shows the tile is in edit mode; the title is read before
        // the tap because the tile is gone afterwards.
        assertNotNull(mark.getDrawable());
        String title = ((TextView) tile.findViewById(R.id.item_manager_item)).getText().toString();
        AppHost.tap(mark);
        return title;
    }

    @Test
    public void aTileIsRemovedByItsMark() throws Exception {
        Session.ann();
        HomeActivity home = openAppsTab();
        String title = removeProblems(home);
        RecyclerView grid = home.findViewById(R.id.tab_manager_list);
        // One module fewer: the banner plus 22 modules gives 23 items.
        assertEquals(23, grid.getAdapter().getItemCount());
        assertFalse(Views.shows(grid, title));
    }

    @Test
    public void theSavedOrderShowsAfterARestart() throws Exception {
        Session.ann();
        // Called before both launches so that each start begins from the same DbManagerFactory
        // state, and the second start shows the order kept on the phone rather than one held from
        // the first.
        AppHost.forget(DbManagerFactory.class, "managers");
        HomeActivity home = openAppsTab();
        String title = removeProblems(home);
        AppHost.tap(Views.find(home.findViewById(R.id.tab_manager_list).getRootView(), home.getString(R.string.save)));
        AppHost.until(() -> home.findViewById(R.id.home_tab_bar).getVisibility() == View.VISIBLE, 20000);
        // the app starts again with no server to ask: the grid shows the order kept on the phone
        server.stop();
        AppHost.forget(DbManagerFactory.class, "managers");
        HomeActivity again = openAppsTab();
        RecyclerView grid = again.findViewById(R.id.tab_manager_list);
        assertEquals(23, grid.getAdapter().getItemCount());
        assertFalse(Views.shows(grid, title));
    }

    /** The switch of the module's row. */
    private static View switchOf(View list, int name) {
        return ((View) Views.find(list, list.getContext().getString(name)).getParent()).findViewById(R.id.manager_item_switch);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void chosenAppsAreSaved() throws Exception {
        Session.ann();
        HomeActivity home = openAppsTab();
        AppHost.tap(home.findViewById(R.id.stupid_header_layout_more_btn));
        Intent next = AppHost.nextStarted(home, 20000);
        assertEquals(ManagerSubscribeActivity.class.getName(), next.getComponent().getClassName());
        // The subscribe screen receives the current order as its "id" extra: the same 23 ids the
        // edit-mode save sends.
        assertEquals("1,2,3,4,7,9,10,12,13,14,5,6,8,11,15,16,17,18,19,20,22,23,25", next.getStringExtra("id"));

        ManagerSubscribeActivity choose = AppHost.launch(ManagerSubscribeActivity.class, next);
        AppHost.until(() -> ((RecyclerView) choose.findViewById(R.id.manager_subscribe_list)).getAdapter() != null && ((RecyclerView) choose.findViewById(R.id.manager_subscribe_list)).getAdapter().getItemCount() == 28, 20000);
        RecyclerView list = choose.findViewById(R.id.manager_subscribe_list);
        // three section headers and the twenty-five modules the user may choose, twenty-three of them chosen
        assertEquals(28, list.getAdapter().getItemCount());
        // Turning off id 9 (store patrol) and turning on the cruise record chart gives the saved
        // list without 9 and with 24 appended at the end.
        AppHost.tap(switchOf(list, R.string.btn_manage_xianxun));
        AppHost.tap(switchOf(list, R.string.cruise_record_chart));
        shadowOf(choose).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("saveUserModules") != null && choose.isFinishing(), 20000);
        assertEquals("1,2,3,4,7,10,12,13,14,5,6,8,11,15,16,17,18,19,20,22,23,25,24", server.last("saveUserModules").params.get("moduleIds"));
        assertTrue(choose.isFinishing());

        // after a restart the tab shows the chosen apps: pictures where the store patrol was, the patrol report last
        HomeActivity again = openAppsTab();
        assertTrue(Views.shows(module(again, 5), again.getString(R.string.btn_manage_picture)));
        assertTrue(Views.shows(module(again, 22), again.getString(R.string.cruise_record_chart)));
    }

    @Test
    public void eachAddedModulesTileOpensItsScreen() throws Exception {
        Session.ann();
        HomeActivity home = openAppsTab();
        // after the first ten tiles: module, its title, the screen it opens and that screen's web page type
        Object[][] added = {
                {5, R.string.btn_manage_keliu, UpLoadWebActivity.class, 7},
                {6, R.string.btn_manage_pos, PosEntryActivity.class, 0},
                {8, R.string.btn_manage_redian, UpLoadWebActivity.class, 6},
                {11, R.string.message_bb_title, UpLoadWebActivity.class, 3},
                {15, R.string.btn_manage_check_setting, UpLoadWebActivity.class, 9},
                {16, R.string.manage_score, UpLoadWebActivity.class, 10},
                {17, R.string.btn_manage_customer_feedback, UpLoadWebActivity.class, 11},
                {18, R.string.face_title, UpLoadWebActivity.class, 8},
                {19, R.string.manager_crm, UpLoadWebActivity.class, 12},
                {20, R.string.manager_member, MemberShipReceptActivity.class, 0},
                {22, R.string.btn_manage_xungen, UpLoadWebActivity.class, 13},
                {23, R.string.membership_chart, MemberShipChartActivity.class, 0},
                {25, R.string.activities_sales_report, MemberShipEventStatisticActivity.class, 0},
        };
        for (int i = 0; i < added.length; i++) {
            String title = home.getString((Integer) added[i][1]);
            AppHost.freshClicks();
            Views.click(module(home, 10 + i), title);
            Intent next = AppHost.nextStarted(home, 20000);
            // The title serves as the assertion message, so a failure names the tile that opened
            // the wrong screen or type.
            assertEquals(title, ((Class<?>) added[i][2]).getName(), next.getComponent().getClassName());
            assertEquals(title, added[i][3], next.getIntExtra("WEBVIEW_TYPE", 0));
        }
    }

    @Test
    public void customerFlowOpensTheWebModuleAtTheServer() throws Exception {
        Session.ann();
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.until(() -> ((RecyclerView) home.findViewById(R.id.recycleview)).getAdapter() != null, 20000);
        AppHost.run(2500);
        // Reaches the customer flow module from the home dashboard card at index 6 rather than
        // from the Apps tab, and expects web type 7.
        AppHost.tap(HomeDashboardTest.card(home, 6).findViewById(R.id.tv_function_title));
        Intent next = AppHost.nextStarted(home, 20000);
        assertEquals(UpLoadWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("WEBVIEW_TYPE", 0));

        UpLoadWebActivity web = AppHost.launch(UpLoadWebActivity.class, next);
        String url = shadowOf((WebView) web.findViewById(R.id.web_pro_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApiConfig.getInstance().getBaseUrl().replace("service/", "") + "webview/module/index.html?type=7"));
        assertTrue(url, url.contains("&token=token-ann"));
        // the page the web view loads from there shows what was asked
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Module type: 7") && html.contains("Shop: all") && html.contains("User: Ann Miller"));
    }
}
