/*
 * Robolectric tests of the SMS login and phone registration screens against a StubServer; setUp
 * also calls AppHost.freshClicks. The main path loads the picture code, sends sendValCode with the
 * phone and the typed picture code, checks the SMS code with validateValCode and goes on to
 * ChooseUserTypeActivity, then RegisterActivity sends phoneRegister and the token it gets back is
 * stored through CookieUserStore. The other tests show that local checks stop any request from
 * being sent, and that a direct SMS login of an unknown phone shows a toast and opens no screen.
 */
package com.dallalix.teldatro.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.me.ProfileTest;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.ChooseUserTypeActivity;
import com.dallalix.teldatro.ui.activity.DemonstrationActivity;
import com.dallalix.teldatro.ui.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.dallalix.teldatro.home.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * SMS login and phone registration: DemonstrationActivity (Login's hidden button), then
 * ChooseUserTypeActivity and RegisterActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    private StubServer server;
    /**
     * The application context is used to build explicit intents and to read the stored user.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.freshClicks();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkedPhoneRegistersAnAccount() {
        // Login's button to it is hidden (GONE) but still wired
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent());
        // performClick runs the click listener even though the view is GONE, so the hidden button
        // can still be followed.
        login.findViewById(R.id.login_btn_demonstration).performClick();
        DemonstrationActivity sms = AppHost.launch(DemonstrationActivity.class, AppHost.nextStarted(login, 20000));
        // the picture code to type shows, from the stand-in
        ImageView picture = sms.findViewById(R.id.demonstration_pic_code);
        // The picture code loads through Glide, so the test polls until the view holds a Glide
        // bitmap.
        AppHost.until(() -> ProfileTest.shown(picture) instanceof GlideBitmapDrawable, 20000);
        assertTrue(String.valueOf(ProfileTest.shown(picture)), ProfileTest.shown(picture) instanceof GlideBitmapDrawable);
        // it keeps its shape, drawn across its whole slot (the placeholder's size doesn't squash it)
        RectF drawn = new RectF(picture.getDrawable().getBounds());
        // The drawable's bounds, mapped through the image matrix, give the area it is drawn on;
        // its width must equal the view's width.
        picture.getImageMatrix().mapRect(drawn);
        assertEquals(picture.getWidth(), Math.round(drawn.width()));
        type(sms, R.id.demonstration_mobile_edt, "15550100103");
        type(sms, R.id.demonstration_pic_code_edt, "ab12");
        sms.findViewById(R.id.demonstration_validate_code_get_btn).performClick();
        // Views.appears waits until the screen shows the success text.
        assertTrue(Views.appears(sms, sms.getString(R.string.code_sent_successfully_please_check), 20000));
        assertEquals("15550100103", server.last("sendValCode").params.get("phone"));
        assertEquals("ab12", server.last("sendValCode").params.get("valCode"));

        type(sms, R.id.demonstration_validate_code_edt, "135790");
        AppHost.run(2000);
        sms.findViewById(R.id.demonstration_btn_login).performClick();
        Intent next = AppHost.nextStarted(sms, 20000);
        // The login button on this screen checks the SMS code with validateValCode before moving
        // on.
        assertEquals("135790", server.last("validateValCode").params.get("valCode"));
        assertEquals(ChooseUserTypeActivity.class.getName(), next.getComponent().getClassName());

        ChooseUserTypeActivity choose = AppHost.launch(ChooseUserTypeActivity.class, next);
        choose.findViewById(R.id.choose_user_type_register).performClick();
        next = AppHost.nextStarted(choose, 20000);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity register = AppHost.launch(RegisterActivity.class, next);
        type(register, R.id.register_mobile_edt, "15550100103");
        type(register, R.id.register_validate_code_edt, "135790");
        type(register, R.id.register_name_edt, "Carol Diaz");
        type(register, R.id.register_passwd_edt, "carol-pass");
        type(register, R.id.register_retry_passwd_edt, "carol-pass");
        AppHost.run(2000);
        register.findViewById(R.id.register_btn_login).performClick();
        next = AppHost.nextStarted(register, 20000);
        assertEquals("Carol Diaz", server.last("phoneRegister").params.get("username"));
        assertEquals("carol-pass", server.last("phoneRegister").params.get("password"));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The token in phoneRegister's answer is stored as the current user's token.
        assertEquals("token-carol", CookieUserStore.getInstance(app).loadUser(app).getToken());
    }

    @Test
    public void missingCodeAndUnequalPasswordsSendNothing() {
        // Opened directly, with no login screen before it.
        DemonstrationActivity sms = AppHost.launch(DemonstrationActivity.class, new Intent(app, DemonstrationActivity.class));
        type(sms, R.id.demonstration_mobile_edt, "15550100103");
        sms.findViewById(R.id.demonstration_btn_login).performClick();
        // With no SMS code typed, the toast asks for it and nothing is sent.
        assertEquals(sms.getString(R.string.enter_verification_code), ShadowToast.getTextOfLatestToast());

        RegisterActivity register = AppHost.launch(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        type(register, R.id.register_mobile_edt, "15550100103");
        type(register, R.id.register_validate_code_edt, "135790");
        type(register, R.id.register_name_edt, "Carol Diaz");
        type(register, R.id.register_passwd_edt, "carol-pass");
        // The second password differs by one letter, which the screen catches before any request
        // is made.
        type(register, R.id.register_retry_passwd_edt, "carol-pas");
        AppHost.run(2000);
        register.findViewById(R.id.register_btn_login).performClick();
        assertEquals(register.getString(R.string.password_not_consistent), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("validateValCode"));
        // Neither check reached the server: no validateValCode and no phoneRegister request was
        // recorded.
        assertNull(server.last("phoneRegister"));
    }

    @Test
    public void directSmsLoginOfAnUnknownPhoneShowsTheRefusal() {
        // The INTENT_LOGIN_TYPE extra 10001 makes the login button send mobileLogin instead of
        // validateValCode.
        Intent intent = new Intent(app, DemonstrationActivity.class).putExtra("INTENT_LOGIN_TYPE", 10001);
        DemonstrationActivity sms = AppHost.launch(DemonstrationActivity.class, intent);
        type(sms, R.id.demonstration_mobile_edt, "15550100199");
        type(sms, R.id.demonstration_validate_code_edt, "135790");
        AppHost.run(2000);
        sms.findViewById(R.id.demonstration_btn_login).performClick();
        // Waits both for the request and for the toast that follows its refused answer.
        AppHost.until(() -> server.last("mobileLogin") != null && ShadowToast.shownToastCount() > 0, 20000);
        assertEquals("15550100199", server.last("mobileLogin").params.get("phone"));
        // No screen is started after the refusal within the short wait.
        assertNull(AppHost.nextStarted(sms, 200));
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
