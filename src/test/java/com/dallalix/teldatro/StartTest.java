/*
 * Drives the app's start-up and login screens in Robolectric against a stub backend that is
 * started before each test and stopped after it. Each test launches an activity through AppHost,
 * waits for the intent it starts, and checks both the screen opened and the parameters the stub
 * last received for a named action. Where a test needs a returning user, the preferences and the
 * cookie user store are seeded directly beforehand.
 */
package com.dallalix.teldatro;

import android.content.Intent;
import android.view.View;

import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.db.UserPassWordData;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.SplashActivity;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.widgets.XEditText;
import com.teldatro.framework.xutils.DbManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the app; logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own stub server, and the requests it records are read back through
        // last and requests.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void freshInstallOpensLogin() {
        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent());
        Intent next = AppHost.nextStarted(splash, 20000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After a further run of 1000 no second activity may be started, so login opens exactly
        // once; no getMyInfo request means no profile was asked for.
        AppHost.run(1000);
        assertNull("one login screen", shadowOf(splash).getNextStartedActivity());
        assertNull(server.last("getMyInfo"));
    }

    /** Logging in from an expired session: asking for the token with no user stored opens the login screen. */
    @Test
    public void missingTokenOpensLogin() {
        // With no user saved, getToken starts LoginActivity from the application context, and the
        // shadow application records that start.
        SessionManager.getToken();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedTokenLogsInAndOpensHome() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // First_Install set to false, the install version code and a saved user with a token make
        // up the returning-user state that this test expects to lead to HomeActivity.
        PreferenceHelper.getPreferences("TELDATRO_APP.prefs").put(app, "First_Install", false);
        PreferenceHelper.getPreferences("TELDATRO_APP.prefs").put(app, "Install_Version_Code", 31902);
        User user = new User();
        user.setToken("token-ann");
        CookieUserStore.getInstance(app).saveUser(app, user);

        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent());
        Intent next = AppHost.nextStarted(splash, 20000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The stored token is sent with getMyInfo, and the name in the stub's reply replaces the
        // saved user's show name.
        assertEquals("token-ann", server.last("getMyInfo").params.get("token"));
        assertEquals("Ann Miller", CookieUserStore.getInstance(app).loadUser(app).getShowName());
    }

    /**
     * Fills both fields through XEditText's own setter and clicks login, returning the screen at
     * once; each caller waits for the result itself.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent());
        ((XEditText) login.findViewById(R.id.login_email)).setXEditTextContent(account);
        ((XEditText) login.findViewById(R.id.login_password)).setXEditTextContent(password);
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    @Test
    public void loginWithKnownAccountOpensHome() {
        LoginActivity login = login("ann@store.test", "ann-pass");
        Intent next = AppHost.nextStarted(login, 20000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ann@store.test", server.last("mobileLogin").params.get("email"));
    }

    /** The login screen remembers the account for next time, but not its password. */
    @Test
    public void loginRemembersTheAccountButNotThePassword() {
        // The started screen is awaited first, then the saved-credential table is polled, since it
        // may be written after the next screen starts; a query exception counts as not written
        // yet.
        AppHost.nextStarted(login("ann@store.test", "ann-pass"), 20000);
        AppHost.until(() -> {
            try {
                return !DbManagerFactory.getDbManager(BaseApplication.dbConfig).findAll(UserPassWordData.class).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        // A new login screen prefills the account from that table but leaves the password empty.
        LoginActivity again = AppHost.launch(LoginActivity.class, new Intent());
        assertEquals("ann@store.test", ((XEditText) again.findViewById(R.id.login_email)).getXEditText().getText().toString());
        assertEquals("", ((XEditText) again.findViewById(R.id.login_password)).getXEditText().getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldSendsNothing() {
        LoginActivity login = login("ann@store.test", "wrong");
        // The wrong password is refused, and the toast must read the app's username-or-password
        // error string.
        AppHost.until(() -> login.getString(R.string.login_failed_username_password_error).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(login.getString(R.string.login_failed_username_password_error), ShadowToast.getTextOfLatestToast());
        // A short wait of 200 that starts nothing shows the login screen stays open.
        assertNull(AppHost.nextStarted(login, 200));

        // Requests are counted before and after an empty-password attempt; the count must not
        // change after a run of 500, so the empty field never reaches the server.
        int sent = server.requests().size();
        login("ann@store.test", "");
        AppHost.run(500);
        assertEquals(sent, server.requests().size());
    }
}
