/*
 * Drives the About screen reached from the Mine tab against a StubServer that setUp starts and
 * tearDown stops for every test. Each test opens the screen with openFromMine, taps rows by their
 * title strings through row, and checks what follows: a toast or an update dialog after the
 * getLastVersion request, a started DownloadService whose apk URL and MD5 extras are compared with
 * the bytes the server returns, or the intents that open the guide and share screens. Waits poll
 * through AppHost.until with a 20000 ms limit.
 */
package com.dallalix.teldatro.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.services.DownloadService;
import com.dallalix.teldatro.ui.GuidePageActivity;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.AboutUsActivity;
import com.dallalix.teldatro.ui.activity.ShareActivity;
import com.dallalix.teldatro.widgets.UpdateDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (a row of the Mine tab): version, guide, share, update check and the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * A new server per test; the assertions read the requests it records, by name, through last.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the Mine tab, taps the About row inside fragment_mine_root by its text, then launches
     * AboutUsActivity from the intent the home screen starts next, waiting up to 20000 ms for it.
     */
    private static AboutUsActivity openFromMine() {
        HomeActivity home = MineTabTest.openMine();
        Views.click(home.findViewById(R.id.fragment_mine_root), home.getString(R.string.mine_aboutus));
        return AppHost.launch(AboutUsActivity.class, AppHost.nextStarted(home, 20000));
    }

    /**
     * Views.click throws an AssertionError listing the visible texts when no view under
     * about_us_settingview_bottom shows exactly this title.
     */
    private static void row(AboutUsActivity about, int title) {
        Views.click(about.findViewById(R.id.about_us_settingview_bottom), about.getString(title));
    }

    @Test
    public void currentVersionIsReportedUpToDate() throws Exception {
        Session.ann();
        AboutUsActivity about = openFromMine();
        // Views.shows matches with contains, so the label may hold more text around the version.
        assertTrue(Views.shows(about.findViewById(R.id.about_us_version), "3.19.02_release"));
        row(about, R.string.about_jcgx);
        // Waits for both the recorded request and the up-to-date toast; the request alone can be
        // recorded before its answer has produced the toast.
        AppHost.until(() -> server.last("getLastVersion") != null && about.getString(R.string.update_version_already_new).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("android", server.last("getLastVersion").params.get("platform"));
        assertEquals(about.getString(R.string.update_version_already_new), ShadowToast.getTextOfLatestToast());
        // No UpdateDialogFragment was added under its simple class name when the version is
        // current.
        assertNull(about.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.class.getSimpleName()));
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        Session.login("bob@store.test");
        // Both grants are set before the screen opens, so the tap on the update button below is
        // expected to start DownloadService straight away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutUsActivity about = openFromMine();
        row(about, R.string.about_jcgx);
        // The fragment can be found by tag before its view exists, so the wait also requires
        // getView to be non-null before the content is read.
        AppHost.until(() -> about.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.class.getSimpleName()) != null && about.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.class.getSimpleName()).getView() != null, 20000);
        Fragment dialog = about.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.class.getSimpleName());
        View content = dialog.getView();
        assertTrue(Views.shows(content, "3.20.01"));

        // Clears the services started so far, so the loop below looks only at services started by
        // the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        View update = content.findViewById(R.id.update_commit_btn);
        // The failure message gives the measured size, e.g. "0x0" when the dialog was never laid
        // out.
        assertTrue(update.getWidth() + "x" + update.getHeight(), update.getWidth() > 200 && update.getHeight() > 0);
        AppHost.tap(update);
        // Skips other started services until DownloadService; if none comes, the null intent fails
        // with a NullPointerException.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        String apk = download.getStringExtra("DownloadApkUrl");
        // The expected URL is the base URL with "service/" removed plus
        // files/apk/teldatro-3.20.01.apk.
        assertEquals(ApiConfig.getInstance().getBaseUrl().replace("service/", "") + "files/apk/teldatro-3.20.01.apk", apk);
        // the stand-in serves the apk, whose MD5 the download checks before it installs
        byte[] bytes = new URL(apk).openStream().readAllBytes();
        // BigInteger(1, digest) reads the 16 digest bytes as a positive number and %032x pads to
        // 32 hex digits, so a digest starting with a zero byte still keeps its leading zeros.
        assertEquals(download.getStringExtra("MD5"), String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
    }

    @Test
    public void guideAndShareRowsOpenTheirScreens() throws Exception {
        Session.ann();
        AboutUsActivity about = openFromMine();
        row(about, R.string.about_hyjm);
        Intent guide = AppHost.nextStarted(about, 20000);
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        // The guide screen is told it was opened from About through FROM_TAG_KEY.
        assertEquals(GuidePageActivity.FROM_ABOUT_TAG, guide.getStringExtra(GuidePageActivity.FROM_TAG_KEY));
        row(about, R.string.mine_share);
        ShareActivity share = AppHost.launch(ShareActivity.class, AppHost.nextStarted(about, 20000));
        // sharing to WeChat needs WeChat on the phone
        share.findViewById(R.id.share_btn).performClick();
        // Picks WeChat in the dialog that share_btn opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_mode_bar_wechat).performClick();
        assertEquals(share.getString(R.string.share_no_weixin), ShadowToast.getTextOfLatestToast());
    }
}
