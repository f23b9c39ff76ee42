/*
 * Tests the guide pages against a stub server, both as Splash opens them and as launched directly
 * by the guide helper with a FROM_TAG_KEY origin and an optional token. With a token, the start
 * button fetches the user's info, and on success stores the user and opens Home. Without a token
 * it opens Login, or just finishes when opened from About. With a token the server rejects, the
 * guide shows a toast and stays open. Each test starts the stub server and calls
 * AppHost.freshClicks first.
 */
package com.dallalix.teldatro.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.ui.GuidePageActivity;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.SplashActivity;
import com.teldatro.framework.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The guide pages, shown by Splash after an upgrade and by About. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.freshClicks();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The token extra is added only when a token is given, so passing null launches the guide with
     * no token extra at all.
     */
    private GuidePageActivity guide(String from, String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePageActivity.class);
        intent.putExtra(GuidePageActivity.FROM_TAG_KEY, from);
        if (token != null) {
            intent.putExtra("token", token);
        }
        return AppHost.launch(GuidePageActivity.class, intent);
    }

    @Test
    public void upgradeShowsTheGuideThenLogsInWithTheStoredToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With the first-install flag off and an install version code stored, Splash opens the
        // guide and passes the signed-in session's token with it.
        PreferenceHelper.getPreferences("TELDATRO_APP.prefs").put(app, "First_Install", false);
        PreferenceHelper.getPreferences("TELDATRO_APP.prefs").put(app, "Install_Version_Code", 31801);
        Session.ann();

        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent());
        Intent next = AppHost.nextStarted(splash, 20000);
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("token-ann", next.getStringExtra("token"));

        GuidePageActivity guide = AppHost.launch(GuidePageActivity.class, next);
        guide.findViewById(R.id.guide_page_vertical_ready_go).performClick();
        assertEquals(HomeActivity.class.getName(), AppHost.nextStarted(guide, 20000).getComponent().getClassName());
        // The start button sends getMyInfo with the guide's token, and the name from that answer
        // is what the cookie user store then holds.
        assertEquals("token-ann", server.last("getMyInfo").params.get("token"));
        assertEquals("Ann Miller", CookieUserStore.getInstance(app).loadUser(app).getShowName());
    }

    @Test
    public void withoutATokenTheGuideLeadsToLoginOrBackToAbout() {
        GuidePageActivity guide = guide(GuidePageActivity.FROM_INIT_TAG, null);
        // the start text shows on the last page only, and a tap on it goes on
        View start = guide.findViewById(R.id.guide_page_vertical_ready_go);
        assertFalse(start.isShown());
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(3);
        AppHost.run(500);
        assertTrue(start.isShown());
        AppHost.tap(start);
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(guide, 20000).getComponent().getClassName());

        GuidePageActivity fromAbout = guide(GuidePageActivity.FROM_ABOUT_TAG, null);
        // Opened from About, the start button just finishes the guide, and with no token no user
        // info is requested in either case.
        fromAbout.findViewById(R.id.guide_page_vertical_ready_go).performClick();
        assertTrue(fromAbout.isFinishing());
        assertNull(server.last("getMyInfo"));
    }

    @Test
    public void anExpiredTokenKeepsTheGuideOpenWithTheServersMessage() {
        GuidePageActivity guide = guide(GuidePageActivity.FROM_INIT_TAG, "token-gone");
        guide.findViewById(R.id.guide_page_vertical_ready_go).performClick();
        // Waits for both the request and a toast; the guide then starts nothing within 300 and
        // stays open.
        AppHost.until(() -> server.last("getMyInfo") != null && ShadowToast.shownToastCount() > 0, 20000);
        assertEquals("token-gone", server.last("getMyInfo").params.get("token"));
        assertNull(AppHost.nextStarted(guide, 300));
        assertFalse(guide.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
