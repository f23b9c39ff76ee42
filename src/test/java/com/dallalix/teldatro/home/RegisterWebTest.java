/*
 * Robolectric tests of ReportActivity as a web page screen. loaded reads the last URL given to its
 * WebView through the Robolectric shadow, and site builds the web root from the API base URL. The
 * first test goes from the login screen's register button to the registration page and through the
 * page's scan bridge: the scan request starts CaptureActivity for a result, and only the result
 * that matches it with a code leads to a javascript call that passes the code back into the page.
 * The second test checks the URLs built for the re-apply and feedback pages.
 */
package com.dallalix.teldatro.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.webkit.WebView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.devices.AddDeviceTest;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.qrcode.CaptureActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.ReportActivity;
import com.dallalix.teldatro.webview.WebViewBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering through the server's web page (Login -> register) with a scanned code, re-apply and feedback pages. */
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
        // Every occurrence of "service/" is removed from the base URL, giving the root that the
        // web pages sit under.
        return ApiConfig.getInstance().getBaseUrl().replace("service/", "");
    }

    @Test
    public void registerButtonOpensTheServersRegistrationPage() throws Exception {
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent());
        AppHost.tap(login.findViewById(R.id.login_btn_register));
        Intent next = AppHost.nextStarted(login, 20000);
        // The register button opens ReportActivity with page type 2.
        assertEquals(2, next.getIntExtra(ReportActivity.WEBVIEW_TYPE, 0));

        ReportActivity page = AppHost.launch(ReportActivity.class, next);
        // The URL is the failure message; only the prefix is checked because the version value at
        // the end can change.
        assertTrue(loaded(page), loaded(page).startsWith(site() + "webview/register/index.html?app=1&lang=cn&version="));
        assertEquals(page.getString(R.string.title_register_user), page.getTitle().toString());
        // the stand-in serves the page the web view loads
        HttpURLConnection served = (HttpURLConnection) new URL(loaded(page)).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentType().startsWith("text/html"));

        // the page asks for a device's code: the scanned code is handed to it, a cancelled scan or another
        // request's result is not
        WebView web = page.findViewById(R.id.web_pro_webview);
        String before = loaded(page);
        WebViewBridge.scanCode(web);
        // The bridge's scan request shows up as an activity started for a result, for
        // CaptureActivity.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        // A result for request 3002 carries a code, but it is not the scan's request, so the page
        // is not told.
        shadowOf(page).callOnActivityResult(3002, Activity.RESULT_OK, new Intent().putExtra("INTENT_FROM_WEB_VIEW", "SN-0000"));
        // Neither the cancelled scan nor the result for another request changed the page's URL.
        assertEquals(before, loaded(page));
        // The camera permission is granted before CaptureActivity is launched, which is when the
        // camera is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = AppHost.launch(CaptureActivity.class, scan.intent);
        Camera camera = Camera.open();
        // AddDeviceTest.frame builds a preview frame holding the code SN-4471, sized to the
        // camera's preview size.
        capture.onPreviewFrame(AddDeviceTest.frame("SN-4471", camera.getParameters().getPreviewSize()), camera);
        shadowOf(page).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The scanned code reaches the page as a javascript:setDeviceCode call loaded into the web
        // view.
        assertEquals("javascript:setDeviceCode('SN-4471')", loaded(page));

        // the page's own "done" closes the screen with RESULT_OK
        WebViewBridge.closePage(web);
        // Gives closePage time to finish the screen.
        AppHost.run(300);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void reapplyPageCarriesTheUserAndFeedbackPageTheToken() throws Exception {
        // Page type 3 with INTENT_ID_TAG 3 gives the re-apply page, whose URL ends with
        // signUserId=3 and the #!/join fragment.
        Intent reapply = new Intent().putExtra(ReportActivity.WEBVIEW_TYPE, 3).putExtra(ReportActivity.INTENT_ID_TAG, 3);
        String url = loaded(AppHost.launch(ReportActivity.class, reapply));
        assertTrue(url, url.startsWith(site() + "webview/register/index.html?app=1&lang=cn"));
        assertTrue(url, url.endsWith("&signUserId=3#!/join"));

        // The feedback page URL carries the token, so ann is signed in before it is built.
        Session.ann();
        Intent feedback = new Intent().putExtra(ReportActivity.WEBVIEW_TYPE, 1);
        url = loaded(AppHost.launch(ReportActivity.class, feedback));
        assertTrue(url, url.startsWith(site() + "mobile/feedback.html?token=token-ann&lang=cn"));
        // The feedback URL ends with gallery=1.
        assertTrue(url, url.endsWith("&gallery=1"));
    }
}
