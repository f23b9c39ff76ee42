/*
 * Covers the account and security screen: changing the password through ModifyPwdActivity against
 * a StubServer, the refusals that send no request, the Wi-Fi-only, vibration and clear-cache rows,
 * and the language choice, whose values are read back from the "TELDATRO_APP.prefs" preferences.
 * setUp starts the server and calls Session.ann before each test, so every test starts from that
 * session. openFromMine and passwordScreen chain Mine tab, account screen and password screen by
 * following the intent each tap starts. Text goes in through Views.type, which sets the XEditText
 * content and then runs the app for 800 ms.
 */
package com.dallalix.teldatro.me;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.SplashActivity;
import com.dallalix.teldatro.ui.activity.AcountAndSecurityActivity;
import com.dallalix.teldatro.ui.activity.ModifyPwdActivity;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.widgets.XEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.dallalix.teldatro.home.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and security (a row of the Mine tab): password change, Wi-Fi-only play and vibration switches. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    private StubServer server;
    /**
     * Application context for the stored-user and preference reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Session.ann();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AcountAndSecurityActivity openFromMine() {
        HomeActivity home = MineTabTest.openMine();
        Views.click(home.findViewById(R.id.fragment_mine_root), home.getString(R.string.acount_and_security));
        return AppHost.launch(AcountAndSecurityActivity.class, AppHost.nextStarted(home, 20000));
    }

    /**
     * Checks the started intent's class before launching, so a tap that opened another screen
     * fails on the class name.
     */
    private ModifyPwdActivity passwordScreen(AcountAndSecurityActivity account) {
        Views.click(account.findViewById(R.id.mine_settingview_top), account.getString(R.string.title_modify_pwd));
        Intent next = AppHost.nextStarted(account, 20000);
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.launch(ModifyPwdActivity.class, next);
    }

    /**
     * Depth-first search returning the first Switch in the view or below it; the ids passed in may
     * name the row around the switch. It returns null when the subtree has none, and callers use
     * the result unchecked.
     */
    private static Switch switchOf(View button) {
        if (button instanceof Switch) {
            return (Switch) button;
        }
        if (button instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) button).getChildCount(); i++) {
                Switch s = switchOf(((ViewGroup) button).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    @Test
    public void newPasswordIsSetThenTheUserLogsInAgain() {
        ModifyPwdActivity pwd = passwordScreen(openFromMine());
        type(pwd, R.id.modify_old_pwd, "ann-pass");
        type(pwd, R.id.modify_new_pwd, "ann-pass-2");
        type(pwd, R.id.modify_new_retry_pwd, "ann-pass-2");
        // The new password field masks what is typed.
        assertTrue(((XEditText) pwd.findViewById(R.id.modify_new_pwd)).getXEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        AppHost.tap(pwd.findViewById(R.id.modify_btn_submit));
        // Submitting starts the next screen; the request assertions follow only after that intent
        // arrives.
        Intent next = AppHost.nextStarted(pwd, 20000);
        // The server got the old password as passwd and the new one as newPasswd.
        assertEquals("ann-pass", server.last("setPasswd").params.get("passwd"));
        assertEquals("ann-pass-2", server.last("setPasswd").params.get("newPasswd"));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // USER_NAME is read as a boolean extra, with false when it is absent.
        assertTrue(next.getBooleanExtra("USER_NAME", false));
        // The stored user is gone, so the app must log in again.
        assertNull(CookieUserStore.getInstance(app).loadUser(app));

        // on the login screen the old password is refused and the new one logs in
        LoginActivity login = AppHost.launch(LoginActivity.class, next);
        type(login, R.id.login_email, "ann@store.test");
        type(login, R.id.login_password, "ann-pass");
        AppHost.tap(login.findViewById(R.id.login_btn_login));
        AppHost.until(() -> login.getString(R.string.login_failed_username_password_error).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(login.getString(R.string.login_failed_username_password_error), ShadowToast.getTextOfLatestToast());
        // With only 200 ms allowed, a refused login must start no screen.
        assertNull(AppHost.nextStarted(login, 200));
        type(login, R.id.login_password, "ann-pass-2");
        AppHost.tap(login.findViewById(R.id.login_btn_login));
        // The server is expected to take the new password, so this login leads to HomeActivity.
        assertEquals(HomeActivity.class.getName(), AppHost.nextStarted(login, 20000).getComponent().getClassName());
    }

    @Test
    public void samePasswordAgainIsRefused() {
        ModifyPwdActivity pwd = passwordScreen(openFromMine());
        type(pwd, R.id.modify_old_pwd, "ann-pass");
        type(pwd, R.id.modify_new_pwd, "ann-pass");
        type(pwd, R.id.modify_new_retry_pwd, "ann-pass");
        // The assertions follow the click with no wait, so the refusal toast must be shown during
        // the click itself.
        pwd.findViewById(R.id.modify_btn_submit).performClick();
        assertEquals(pwd.getString(R.string.password_can_not_same), ShadowToast.getTextOfLatestToast());
        // A null last request means no setPasswd was sent.
        assertNull(server.last("setPasswd"));
    }

    @Test
    public void aRepeatDifferingInCaseIsRefused() {
        ModifyPwdActivity pwd = passwordScreen(openFromMine());
        type(pwd, R.id.modify_old_pwd, "ann-pass");
        // The two entries differ only in the case of the first letter, which is enough for them to
        // be refused as not matching.
        type(pwd, R.id.modify_new_pwd, "Ann-pass-2");
        type(pwd, R.id.modify_new_retry_pwd, "ann-pass-2");
        pwd.findViewById(R.id.modify_btn_submit).performClick();
        assertEquals(pwd.getString(R.string.password_not_consistent), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("setPasswd"));
    }

    @Test
    public void switchesAreKeptInThePreferences() {
        AcountAndSecurityActivity account = openFromMine();
        Switch wifiOnly = switchOf(account.findViewById(R.id.setting_wifi_btn));
        assertTrue(wifiOnly.isChecked());
        wifiOnly.performClick();
        // The read defaults to true, so only a stored false passes.
        assertFalse((Boolean) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(app, "WifiKey", true));

        switchOf(account.findViewById(R.id.setting_vibrator_btn)).performClick();
        // The read defaults to false, so only a stored true passes.
        assertTrue((Boolean) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(app, "VibratorKey", false));

        Views.click(account.findViewById(R.id.setting_clear_cache_btn), account.getString(R.string.setting_clear_cache));
        AppHost.run(1000);
        // After the clear and a 1000 ms run, the row shows setting_cache_now formatted with "0".
        assertTrue(Views.texts(account.findViewById(R.id.setting_clear_cache_btn)).contains(String.format(account.getString(R.string.setting_cache_now), "0")));
        // The WEBVIEW_VERSION preference is still set after the clear.
        assertNotNull(PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(app, "WEBVIEW_VERSION", null));
    }

    @Test
    public void onlyAnotherLanguageIsStoredAndRestartsTheApp() {
        AcountAndSecurityActivity account = openFromMine();
        ListView languages = pickLanguage(account);
        shadowOf(languages).performItemClick(0); // the language in use
        // Picking the language in use stores nothing new, and no screen is started within 300 ms.
        assertNull(AppHost.nextStarted(account, 300));
        // The dialog is opened again before picking item 2.
        shadowOf(pickLanguage(account)).performItemClick(2);
        // The stored value must equal item 2 of the first dialog's adapter, compared with equals.
        assertEquals(languages.getAdapter().getItem(2), PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(app, "language", "DEFAULT"));
        // Storing another language restarts the app from SplashActivity.
        assertEquals(SplashActivity.class.getName(), AppHost.nextStarted(account, 20000).getComponent().getClassName());
    }

    /**
     * Taps the language row and returns the list from the dialog Robolectric saw shown last.
     */
    private static ListView pickLanguage(AcountAndSecurityActivity account) {
        Views.click(account.findViewById(R.id.setting_change_language), account.getString(R.string.setting_switch_language));
        return ShadowDialog.getLatestDialog().findViewById(R.id.list_notitle_dialog_list_item);
    }
}
