/*
 * Checks two screens opened directly by intent: the web console, a WebViewWithToolbarActivity
 * started with WEBVIEW_TYPE 4, and the enterprise certification screen. The console test reads the
 * URL the web view loaded, fetches it from the stub server over plain HTTP to check the page, then
 * calls the page bridge to retitle the screen and open a problem. The certification test builds an
 * enterprise with id 7 that has not passed, waits for its three certificates to fill the grid,
 * deletes one, then submits and expects a login screen carrying a success message.
 */
package com.dallalix.teldatro.me;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.model.Enterprises;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.EnterpriseCertificationActivity;
import com.dallalix.teldatro.ui.activity.ProblemOperateActivity;
import com.dallalix.teldatro.ui.activity.WebViewWithToolbarActivity;
import com.dallalix.teldatro.webview.WebViewBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web console (WEBVIEW_TYPE 4, FragmentMine's case 10, no row shown) and the enterprise
 * certification (a screen nothing opens, started by its intent).
 */
@RunWith(RobolectricTestRunner.class)
public class WebConsoleAndCertificationTest {

    /**
     * Recreated in setUp and stopped in tearDown for each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Session.ann();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void consoleOpensTheServersPageForTheUserAndFollowsItsCalls() throws Exception {
        // WEBVIEW_TYPE 4 selects the console page; the expected URL and title below follow from
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewWithToolbarActivity.class).putExtra("WEBVIEW_TYPE", 4);
        WebViewWithToolbarActivity console = AppHost.launch(WebViewWithToolbarActivity.class, intent);
        WebView web = console.findViewById(R.id.web_pro_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        String site = ApiConfig.getInstance().getBaseUrl().replace("service/", "");
        // The token, isRoot=0 and lang=cn are checked exactly, while the version value is left
        // open because the prefix stops at its "=".
        assertTrue(url, url.startsWith(site + "webview/console/index.html?token=token-ann&isRoot=0&lang=cn&version="));
        assertEquals(console.getString(R.string.mine_control), console.getTitle().toString());
        // the page the web view loads from there shows what was asked
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page echoes the user behind the token and the isRoot flag from the query.
        assertTrue(html, html.contains("Console of: Ann Miller") && html.contains("Root: 0"));

        // Calls the bridge the way the page's script would; the title change lands through the
        // looper, so it runs for 200 ms before the check.
        WebViewBridge.setTitle(web, "Orders");
        AppHost.run(200);
        assertEquals("Orders", console.getTitle().toString());
        WebViewBridge.openProblem(web, 3001);
        Intent next = AppHost.nextStarted(console, 20000);
        assertEquals(ProblemOperateActivity.class.getName(), next.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the assertion instead of matching by chance.
        assertEquals(3001, next.getIntExtra("INTENT_PROBLEM_ID", 0));
    }

    private EnterpriseCertificationActivity certification() {
        // Enterprise is an inner class, so an Enterprises instance is needed to create one; isPass
        // 0 gives the under-review text checked later.
        Enterprises.Enterprise enterprise = new Enterprises().new Enterprise();
        enterprise.setId(7);
        enterprise.setIsPass(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseCertificationActivity.class)
                .putExtra(EnterpriseCertificationActivity.ENTERPRISE_KEY, enterprise);
        EnterpriseCertificationActivity screen = AppHost.launch(EnterpriseCertificationActivity.class, intent);
        // Waits for the request and for three laid-out grid children, because the adapter can be
        // filled before its views exist.
        AppHost.until(() -> server.last("getCertificates") != null && ((GridView) screen.findViewById(R.id.enterprise_certification_gv)).getChildCount() == 3, 20000);
        return screen;
    }

    @Test
    public void certificatesAreShownDeletedAndSubmitted() {
        EnterpriseCertificationActivity screen = certification();
        assertEquals("token-ann", server.last("getCertificates").params.get("token"));
        assertTrue(Views.shows(screen.findViewById(R.id.enterprise_review_tv), screen.getString(R.string.business_license_is_under_review)));
        GridView grid = screen.findViewById(R.id.enterprise_certification_gv);
        assertEquals(3, grid.getAdapter().getCount());
        // the first certificate's picture shows, cropped to its cell
        ImageView photo = grid.getChildAt(0).findViewById(R.id.item_photo_grid_photo);
        AppHost.until(() -> ProfileTest.shown(photo) instanceof GlideBitmapDrawable, 20000);
        assertTrue(String.valueOf(ProfileTest.shown(photo)), ProfileTest.shown(photo) instanceof GlideBitmapDrawable);
        // A photo as tall as its cell shows the picture fills the cell.
        assertEquals(grid.getChildAt(0).getHeight(), photo.getHeight());

        grid.getChildAt(0).findViewById(R.id.item_photo_grid_delete).performClick();
        // The wait needs both the delete request and the adapter shrinking from 3 items to 2.
        AppHost.until(() -> server.last("sysmanager/deleteCertificateById") != null && grid.getAdapter().getCount() == 2, 20000);
        // The id sent belongs to the first grid item, the one whose delete button was clicked.
        assertEquals("991", server.last("sysmanager/deleteCertificateById").params.get("groupCertificateId"));
        assertEquals(2, grid.getAdapter().getCount());

        screen.findViewById(R.id.enterprise_upload_pictures).performClick();
        Intent next = AppHost.nextStarted(screen, 20000);
        // Submitting sends the enterprise id 7 set in certification(), then opens the login screen
        // with the success text as its push_kicked extra.
        assertEquals("7", server.last("saveEnterpriseCers").params.get("enterpriseId"));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(screen.getString(R.string.message_certified_upload_success), next.getStringExtra("push_kicked"));
    }
}
