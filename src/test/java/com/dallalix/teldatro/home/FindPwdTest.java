/*
 * Follows password recovery from the login screen against a stub server. A user name is sent to
 * look up the user's phone, which is passed to the code screen as the USER_PASSWORD extra. There
 * the user enters a picture code to get a validation code, enters it with the new password twice,
 * and submits. The main test then returns to the same login activity, kept in a field by
 * openFromLogin, to show that the old password fails and the new one logs in. Other tests cover
 * looking up an organisation's manager and stopping at an unknown user or at two different
 * passwords.
 */
package com.dallalix.teldatro.home;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.me.ProfileTest;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.FindPwdActivity;
import com.dallalix.teldatro.ui.activity.FindPwdCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.dallalix.teldatro.home.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Finding the password: Login -> forgot password -> code and new password. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

    private StubServer server;
    /**
     * Set by openFromLogin and read later, so the main test can return to the login screen it
     * started from.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // AppHost.freshClicks is called at the start of every test, before any screen is opened.
        AppHost.freshClicks();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FindPwdActivity openFromLogin() {
        login = AppHost.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_forgetpwd).performClick();
        Intent next = AppHost.nextStarted(login, 20000);
        assertEquals(FindPwdActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.launch(FindPwdActivity.class, next);
    }

    @Test
    public void userNameLeadsToItsPhoneWhereTheNewPasswordIsSet() throws Exception {
        FindPwdActivity find = openFromLogin();
        type(find, R.id.findpwd_edit, "bob");
        find.findViewById(R.id.findpwd_btn).performClick();
        Intent next = AppHost.nextStarted(find, 20000);
        // The lookup is sent with type "1" and the user name, and the phone the server returns
        // travels to the code screen in the USER_PASSWORD extra.
        assertEquals("1", server.last("getUserPhone").params.get("type"));
        assertEquals("bob", server.last("getUserPhone").params.get("userName"));
        assertEquals("15550100102", next.getStringExtra("USER_PASSWORD"));

        FindPwdCodeActivity code = AppHost.launch(FindPwdCodeActivity.class, next);
        // the picture code to type shows, from the stand-in
        ImageView picture = code.findViewById(R.id.find_code_pic_code);
        // Waits until Glide has put a bitmap into the picture view; the assertion message prints
        // whatever drawable is shown if it never arrives.
        AppHost.until(() -> ProfileTest.shown(picture) instanceof GlideBitmapDrawable, 20000);
        assertTrue(String.valueOf(ProfileTest.shown(picture)), ProfileTest.shown(picture) instanceof GlideBitmapDrawable);
        type(code, R.id.find_code_pic_code_edt, "ab12");
        code.findViewById(R.id.find_code_validate_code_get_btn).performClick();
        AppHost.until(() -> server.last("sendValidateCode") != null, 20000);
        // Asking for a validation code sends the phone from the lookup together with the picture
        // code typed in.
        assertEquals("15550100102", server.last("sendValidateCode").params.get("phone"));
        assertEquals("ab12", server.last("sendValidateCode").params.get("valCode"));

        type(code, R.id.find_code_validate_code_edt, "246810");
        type(code, R.id.find_code_passwd_edt, "new-pass");
        type(code, R.id.find_code_retry_passwd_edt, "new-pass");
        code.findViewById(R.id.find_code_btn_login).performClick();
        // Waits for both the update request and the success toast, because the toast follows the
        // server's answer.
        AppHost.until(() -> server.last("updatePswd") != null && code.getString(R.string.modify_success_re_landing).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("new-pass", server.last("updatePswd").params.get("newPwd"));
        assertEquals("246810", server.last("updatePswd").params.get("valCode"));
        assertEquals(code.getString(R.string.modify_success_re_landing), ShadowToast.getTextOfLatestToast());

        // back on the login screen the old password is refused and the new one logs in
        type(login, R.id.login_email, "bob@store.test");
        type(login, R.id.login_password, "bob-pass");
        AppHost.tap(login.findViewById(R.id.login_btn_login));
        AppHost.until(() -> login.getString(R.string.login_failed_username_password_error).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(login.getString(R.string.login_failed_username_password_error), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password, "new-pass");
        AppHost.tap(login.findViewById(R.id.login_btn_login));
        assertEquals(HomeActivity.class.getName(), AppHost.nextStarted(login, 20000).getComponent().getClassName());
    }

    @Test
    public void organisationNameShowsItsManager() {
        FindPwdActivity find = openFromLogin();
        type(find, R.id.findpwd_contact_edit, "Teldatro Stores");
        find.findViewById(R.id.find_code_btn_query).performClick();
        // Waits until the manager's phone is on screen, not just until the request is logged, so
        // the texts checked next are already shown.
        AppHost.until(() -> server.last("getOrgByOrgName") != null && Views.shows(find.getWindow().getDecorView(), "15550100101"), 20000);
        assertEquals("Teldatro Stores", server.last("getOrgByOrgName").params.get("orgName"));
        assertTrue(Views.shows(find.getWindow().getDecorView(), "Ann Miller"));
        assertTrue(Views.shows(find.getWindow().getDecorView(), "15550100101"));
    }

    @Test
    public void unknownUserAndUnequalPasswordsStopThere() throws Exception {
        FindPwdActivity find = openFromLogin();
        type(find, R.id.findpwd_edit, "nobody");
        find.findViewById(R.id.findpwd_btn).performClick();
        assertTrue(Views.appears(find, find.getString(R.string.user_not_found_check_input), 20000));
        // After the not-found message no next screen is started within 200.
        assertNull(AppHost.nextStarted(find, 200));

        // Opens the code screen directly with a phone extra, so the password check can be tested
        // without repeating the lookup.
        Intent intent = new Intent(find, FindPwdCodeActivity.class).putExtra("USER_PASSWORD", "15550100101");
        FindPwdCodeActivity code = AppHost.launch(FindPwdCodeActivity.class, intent);
        type(code, R.id.find_code_validate_code_edt, "246810");
        type(code, R.id.find_code_passwd_edt, "new-pass");
        type(code, R.id.find_code_retry_passwd_edt, "other-pass");
        code.findViewById(R.id.find_code_btn_login).performClick();
        assertTrue(Views.appears(code, code.getString(R.string.password_not_consistent), 20000));
        // Unequal passwords stop the screen before any update request reaches the server.
        assertNull(server.last("updatePswd"));
    }
}
