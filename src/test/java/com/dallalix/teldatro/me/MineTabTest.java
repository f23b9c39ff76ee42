/*
 * Drives the home screen's Mine tab under Robolectric against a local stub server. The tests check
 * the user header and counts loaded from the server, the rows that start other screens, the
 * Settings row gated by a stored preference, and logout. Each test starts a fresh server and signs
 * the fixed session user in before any activity launches, so every request the server records
 * carries that user's token. The server is stopped after each test. openMine is shared with the
 * profile tests; opened clicks a row by its visible title and returns the class name of the
 * activity that row started.
 */
package com.dallalix.teldatro.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.AboutUsActivity;
import com.dallalix.teldatro.ui.activity.AcountAndSecurityActivity;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;
import com.dallalix.teldatro.ui.activity.FeedbackActivity;
import com.dallalix.teldatro.ui.activity.MyProfileSettingActivity;
import com.dallalix.teldatro.ui.activity.QAndAActivity;
import com.dallalix.teldatro.ui.activity.SettingActivity;
import com.teldatro.framework.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Mine tab: the user's header and counts, its rows (Settings for super managers), logout. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Recreated in setUp and stopped in tearDown for each test; assertions read the requests it
     * recorded through last().
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the session is set and before any screen launches,
        // because the Mine tab fetches the user's data as soon as it shows.
        server = AppHost.startServer();
        Session.ann();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Package-visible and static so ProfileTest can reuse it. After the tap it runs the looper for
     * 2000 ms so the getMyInfo reply can fill the tab before callers inspect it.
     */
    static HomeActivity openMine() {
        HomeActivity home = AppHost.launch(HomeActivity.class, new Intent());
        AppHost.tap(home.findViewById(R.id.home_tab_mine));
        AppHost.run(2000);
        return home;
    }

    /**
     * title is a string resource id, so the row is found by its rendered text; the started intent
     * is awaited for up to 20000 ms.
     */
    private static String opened(HomeActivity home, int title) {
        Views.click(home.findViewById(R.id.fragment_mine_root), home.getString(title));
        return AppHost.nextStarted(home, 20000).getComponent().getClassName();
    }

    @Test
    public void mineShowsTheUserFromTheServer() {
        HomeActivity home = openMine();
        View mine = home.findViewById(R.id.fragment_mine_root);
        // The token parameter shows the request was made with the session's token, not
        // anonymously.
        assertEquals("token-ann", server.last("getMyInfo").params.get("token"));
        assertTrue(Views.shows(mine, "Ann Miller"));
        // The count and its label are one text with a newline between them, so a 2 shown in one
        // view and the label in another would not match.
        assertTrue(Views.shows(mine, "2\n" + home.getString(R.string.title_device_favor)));
        assertTrue(Views.shows(mine, "3\n" + home.getString(R.string.total_number_stores)));
    }

    @Test
    public void rowsOpenTheirScreens() {
        HomeActivity home = openMine();
        // Each opened call consumes one started intent, so the assertions follow the click order;
        // one unexpected start would shift every result after it.
        assertEquals(ContactV2Activity.class.getName(), opened(home, R.string.contact_title));
        assertEquals(AcountAndSecurityActivity.class.getName(), opened(home, R.string.acount_and_security));
        assertEquals(FeedbackActivity.class.getName(), opened(home, R.string.mine_feedback));
        assertEquals(QAndAActivity.class.getName(), opened(home, R.string.mine_qa));
        assertEquals(AboutUsActivity.class.getName(), opened(home, R.string.mine_aboutus));
        // The header name itself opens the profile screen, so it is clicked by the user's name
        // rather than by a row title.
        Views.click(home.findViewById(R.id.fragment_mine_root), "Ann Miller");
        assertEquals(MyProfileSettingActivity.class.getName(), AppHost.nextStarted(home, 20000).getComponent().getClassName());
    }

    @Test
    public void settingsRowShowsToSuperManagersOnlyEachTimeTheTabShows() {
        HomeActivity home = openMine();
        String settings = home.getString(R.string.mine_setting);
        // With no super-manager value stored yet, the Settings text appears nowhere in the tab.
        assertFalse(Views.texts(home.findViewById(R.id.fragment_mine_root)).contains(settings));

        // Leaving the tab and coming back makes it show again, which is when the row is
        // re-evaluated; the preference is written while another tab is showing.
        AppHost.tap(home.findViewById(R.id.home_tab_home));
        // Storing "7" under SUPER_MANAGER_USER in the TELDATRO_APP.prefs file is enough for the
        // row to appear the next time the tab shows.
        PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(home, "SUPER_MANAGER_USER", "7");
        AppHost.tap(home.findViewById(R.id.home_tab_mine));
        AppHost.tap(Views.find(home.findViewById(R.id.fragment_mine_root), settings));
        assertEquals(SettingActivity.class.getName(), AppHost.nextStarted(home, 20000).getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionAtTheServerAndOpensLogin() {
        HomeActivity home = openMine();
        home.findViewById(R.id.mine_btn_logout).performClick();
        // Logout asks for confirmation first; the positive button of the most recent dialog
        // confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive_btn).performClick();
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(home, 20000).getComponent().getClassName());
        // unregisterPushInfo may reach the server after LoginActivity has started, so the test
        // waits for it instead of asserting at once.
        AppHost.until(() -> server.last("unregisterPushInfo") != null, 20000);
        assertEquals("token-ann", server.last("unregisterPushInfo").params.get("token"));
        Context app = RuntimeEnvironment.getApplication();
        // A null user from the cookie store shows the stored login was cleared.
        assertNull(CookieUserStore.getInstance(app).loadUser(app));
    }
}
