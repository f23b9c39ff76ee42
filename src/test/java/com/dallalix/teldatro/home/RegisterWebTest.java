package com.dallalix.teldatro.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.ReportActivity;
import com.dallalix.teldatro.webview.WebViewBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04 register through the server's web page (Login -> register), re-apply and feedback pages. */
@RunWith(RobolectricTestRunner.class)
public class RegisterWebTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.web_pro_webview)).getLastLoadedUrl();
    }

    private static String site() {
        return ApiConfig.getInstance().getBaseUrl().replace("service/", "");
    }

    @Test
    public void registerButtonOpensTheServersRegistrationPage() {
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_btn_register).performClick();
        Intent next = AppHost.nextStarted(login, 1000);
        assertEquals(2, next.getIntExtra(ReportActivity.WEBVIEW_TYPE, 0));

        ReportActivity page = AppHost.launch(ReportActivity.class, next);
        assertTrue(loaded(page), loaded(page).startsWith(site() + "webview/register/index.html?app=1&lang=cn&version="));
        assertEquals(page.getString(R.string.title_register_user), page.getTitle().toString());

        // the page's own "done" closes the screen with RESULT_OK
        WebViewBridge.closePage((WebView) page.findViewById(R.id.web_pro_webview));
        AppHost.run(300);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void reapplyPageCarriesTheUserAndFeedbackPageTheToken() throws Exception {
        Intent reapply = new Intent().putExtra(ReportActivity.WEBVIEW_TYPE, 3).putExtra(ReportActivity.INTENT_ID_TAG, 3);
        String url = loaded(AppHost.launch(ReportActivity.class, reapply));
        assertTrue(url, url.startsWith(site() + "webview/register/index.html?app=1&lang=cn"));
        assertTrue(url, url.endsWith("&signUserId=3#!/join"));

        Session.ann();
        Intent feedback = new Intent().putExtra(ReportActivity.WEBVIEW_TYPE, 1);
        url = loaded(AppHost.launch(ReportActivity.class, feedback));
        assertTrue(url, url.startsWith(site() + "mobile/feedback.html?token=token-ann&lang=cn"));
        assertTrue(url, url.endsWith("&gallery=1"));
    }
}
