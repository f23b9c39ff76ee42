/*
 * Drives image screens by building their intents directly: ProblemEditActivity with a snapshot
 * file, the ProblemPicModifyActivity its picture tap opens, ImageGalleryActivity at a start
 * position, ImageCropActivity with source and target paths, and WebActivity with a URL and title.
 * The picture helper writes a blank 400x300 PNG into the app cache as the source for the problem
 * and crop screens. The mark-up test covers the round trip: the problem screen passes its picture
 * as EXTRA_IMAGE_URL, the save finishes the mark-up screen, and the next tap passes a non-empty
 * file.
 */
package com.dallalix.teldatro.me;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.activity.ImageGalleryActivity;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;
import com.dallalix.teldatro.ui.activity.ProblemPicModifyActivity;
import com.dallalix.teldatro.ui.activity.WebActivity;
import com.dallalix.teldatro.ui.picker.ImageCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Marking up a problem's picture (ProblemEdit -> ProblemPicModify -> saved back), the gallery
 * as the photo grids open it, and the crop and web screens that nothing opens, by their intents.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditTest {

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

    /** Taps the picture on the problem screen and returns the mark-up screen it opens. */
    private static Intent tapPicture(ProblemEditActivity problem) {
        // The pager's first child holds the picture; the returned intent is the one the tap
        // starts, waited for up to 20000 ms.
        ViewPager pager = problem.findViewById(R.id.problem_viewPager);
        AppHost.tap(pager.getChildAt(0));
        return AppHost.nextStarted(problem, 20000);
    }

    /**
     * PNG is lossless, so the quality of 100 does not change the written bytes.
     */
    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void markedPictureReplacesTheProblemsPicture() throws Exception {
        File snapshot = picture("snapshot.png");
        // the video screen's snapshot sent to a problem
        Intent send = new Intent(RuntimeEnvironment.getApplication(), ProblemEditActivity.class)
                .putExtra("INTENT_IMAGE_URL", "file://" + snapshot.getPath()).putExtra("INTENT_SHOP_NAME", "North Street Store")
                .putExtra("INTENT_SHOP_ID", 101).putExtra("INTENT_DEVICE_ID", "1001").putExtra("INTENT_SOURCE_TYPE", 6);
        // The 1000 ms run lets the screen load the picture before the tap.
        ProblemEditActivity problem = AppHost.launch(ProblemEditActivity.class, send);
        AppHost.run(1000);
        Intent open = tapPicture(problem);
        assertEquals(snapshot.getPath(), open.getStringExtra(ProblemPicModifyActivity.EXTRA_IMAGE_URL));

        // The save below runs with storage mounted and both storage permissions granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProblemPicModifyActivity markUp = AppHost.launch(ProblemPicModifyActivity.class, open);
        AppHost.run(1500);
        markUp.findViewById(R.id.shake_check_pic_modify_save).performClick();
        // Saving finishes the screen, possibly after background work, hence the wait.
        AppHost.until(markUp::isFinishing, 20000);
        assertTrue(markUp.isFinishing());
        // The problem screen now passes the saved file, which must hold bytes.
        String marked = tapPicture(problem).getStringExtra(ProblemPicModifyActivity.EXTRA_IMAGE_URL);
        assertTrue(marked, new File(marked).length() > 0);
    }

    @Test
    public void galleryOpensAtTheTappedPhoto() {
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("http://127.0.0.1/files/sign/1.jpg", "http://127.0.0.1/files/sign/2.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class)
                .putExtra("INTENT_IMAGE_POS", 1).putExtra("DownLoad", false).putStringArrayListExtra("INTENT_IMAGE_TAG", photos);
        ImageGalleryActivity gallery = AppHost.launch(ImageGalleryActivity.class, intent);
        ViewPager pager = gallery.findViewById(R.id.image_gallery_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens at the given position.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, gallery.findViewById(R.id.image_gallery_download).getVisibility());
    }

    @Test
    public void orphanCropAndWebScreensWorkByTheirIntents() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        Intent crop = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
                .putExtra(ImageCropActivity.EXTRA_IMAGE_PATH, picture("crop.png").getPath()).putExtra(ImageCropActivity.EXTRA_SAVED_IMAGE_PATH, saved.getPath())
                .putExtra(ImageCropActivity.EXTRA_ASPECT_RATIO_X, 4).putExtra(ImageCropActivity.EXTRA_ASPECT_RATIO_Y, 3);
        ImageCropActivity cropper = AppHost.launch(ImageCropActivity.class, crop);
        AppHost.run(1000);
        cropper.findViewById(R.id.header_layout_right_btn).performClick();
        // Checked right after the click, so the crop is saved and the screen finishes within the
        // click.
        assertTrue(cropper.isFinishing());
        assertTrue(saved.length() > 0);

        // The help page URL is the base URL plus mobile/help.html.
        String page = ApiConfig.getInstance().getBaseUrl() + "mobile/help.html";
        WebActivity web = AppHost.launch(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, page).putExtra(WebActivity.EXTRA_TITLE, "Help"));
        // Robolectric's WebView shadow records the last URL the screen loaded.
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl());
        assertEquals("Help", web.getTitle().toString());
    }
}
