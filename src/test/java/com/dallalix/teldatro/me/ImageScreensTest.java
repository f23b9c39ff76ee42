/*
 * Checks the shared image screens: ImageDetailViewActivity opened from a Q&A picture or from a
 * list of PicBo, the certificate grid of EnterpriseCertificationActivity opening
 * ProblemPicShowActivity, and ImageClipActivity saving a crop. Each test gets a new StubServer and
 * Session.ann. Picture URLs are checked as the base URL without "service/" followed by a files/
 * path, and the original-picture case checks how the viewer turns a picture URL into the download
 * service's URL and file name.
 */
package com.dallalix.teldatro.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.model.Enterprises;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.patrol.Ann;
import com.dallalix.teldatro.services.DownloadOriginImageService;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.ui.activity.EnterpriseCertificationActivity;
import com.dallalix.teldatro.ui.activity.ImageDetailViewActivity;
import com.dallalix.teldatro.ui.activity.ProblemPicShowActivity;
import com.dallalix.teldatro.ui.activity.QAndAActivity;
import com.dallalix.teldatro.ui.picker.ImageClipActivity;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared image screens: the viewer (from a Q&A picture), its original-picture download,
 * the picture page (from a certificate) and the crop screen (as StoreHome opens it). ClipImage is
 * driven in ProfileTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {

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
    public void qaPictureOpensTheViewerAndATapCloses() {
        // Launched with a bare intent instead of through the Mine tab; the wait checks the adapter
        // for null first because it may be set after the screen starts.
        QAndAActivity qa = AppHost.launch(QAndAActivity.class, new Intent(RuntimeEnvironment.getApplication(), QAndAActivity.class));
        AppHost.until(() -> ((RecyclerView) qa.findViewById(R.id.recycleview)).getAdapter() != null && ((RecyclerView) qa.findViewById(R.id.recycleview)).getAdapter().getItemCount() == 2, 20000);
        RecyclerView list = qa.findViewById(R.id.recycleview);
        // Brand, then problem, each given 1500 ms to load, before tapping the image of the second
        // picture row.
        Ann.tap(list, 0, R.id.item_qanda_text);
        AppHost.run(1500);
        Ann.tap(list, 0, R.id.item_qanda_text);
        AppHost.run(1500);
        Ann.tap(list, 1, R.id.item_qanda_image);
        Intent next = AppHost.nextStarted(qa, 20000);
        assertEquals(ImageDetailViewActivity.class.getName(), next.getComponent().getClassName());
        // The viewer receives a list whose first URL is the tapped picture.
        assertEquals(ApiConfig.getInstance().getBaseUrl().replace("service/", "") + "files/brand/611-2.png", next.getStringArrayListExtra("IMAGE_URL").get(0));

        ImageDetailViewActivity viewer = AppHost.launch(ImageDetailViewActivity.class, next);
        ViewPager pager = viewer.findViewById(R.id.image_view_pager);
        // Only the tapped picture becomes a page.
        assertEquals(1, pager.getAdapter().getCount());
        // the stand-in's picture shows, and DOWNLOAD saves it
        ImageView picture = viewer.findViewById(R.id.pager_item_handover_image);
        // A GlideBitmapDrawable in the image view means Glide has decoded the picture from the
        // server.
        AppHost.until(() -> ProfileTest.shown(picture) instanceof GlideBitmapDrawable, 20000);
        assertTrue(String.valueOf(ProfileTest.shown(picture)), ProfileTest.shown(picture) instanceof GlideBitmapDrawable);
        AppHost.tap(viewer.findViewById(R.id.pager_item_download));
        // File.getPath drops a trailing separator, so a directory given as "dir/" appears in the
        // toast as "dir".
        String saved = viewer.getString(R.string.handover_save_image_success, new File(Constants.StoragePaths.OVO_IMAGE_DIR).getPath());
        AppHost.until(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        // Tapping the large image closes the viewer with RESULT_OK.
        viewer.findViewById(R.id.pager_item_handover_huge_image).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    @Test
    public void originalPictureIsFetchedByTheDownloadService() {
        PicBo picture = new PicBo();
        picture.setUrl("http://127.0.0.1/files/handoverBookAttach/7001-1.jpg");
        // isOrigin 1 makes the viewer offer the original-picture button.
        picture.setIsOrigin(1);
        picture.setWidth(400);
        picture.setHeight(300);
        ArrayList<PicBo> pictures = new ArrayList<>();
        pictures.add(picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailViewActivity.class)
                .putExtra("IMAGE_DETAIL_VIEWS", pictures).putExtra("CURRENT_INDEX", 0);
        ImageDetailViewActivity viewer = AppHost.launch(ImageDetailViewActivity.class, intent);
        View origin = viewer.findViewById(R.id.pager_item_handover_origin);
        assertEquals(View.VISIBLE, origin.getVisibility());
        origin.performClick();
        // Skips other started services until DownloadOriginImageService; if none comes, the null
        // intent fails with a NullPointerException.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!DownloadOriginImageService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // handoverBookAttach in the path becomes originImg, e.g. .../handoverBookAttach/7001-1.jpg
        // gives .../originImg/7001-1.jpg, and FILE_NAME is the last path segment.
        assertEquals("http://127.0.0.1/files/originImg/7001-1.jpg", download.getStringExtra("IMAGE_URL"));
        assertEquals("7001-1.jpg", download.getStringExtra("FILE_NAME"));
    }

    @Test
    public void certificateOpensThePicturePage() {
        // Enterprise is an inner class, so it needs an Enterprises instance to be created.
        Enterprises.Enterprise enterprise = new Enterprises().new Enterprise();
        enterprise.setId(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseCertificationActivity.class)
                .putExtra(EnterpriseCertificationActivity.ENTERPRISE_KEY, enterprise);
        EnterpriseCertificationActivity certification = AppHost.launch(EnterpriseCertificationActivity.class, intent);
        AppHost.run(1500);
        GridView grid = certification.findViewById(R.id.enterprise_certification_gv);
        // Item 1 of the grid is the certificate whose picture is food-hygiene.png.
        shadowOf(grid).performItemClick(1);
        Intent next = AppHost.nextStarted(certification, 20000);
        assertEquals(ProblemPicShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApiConfig.getInstance().getBaseUrl().replace("service/", "") + "files/certificates/food-hygiene.png", next.getStringExtra(ProblemPicShowActivity.EXTRA_IMAGE_URL));
        ProblemPicShowActivity page = AppHost.launch(ProblemPicShowActivity.class, next);
        // The picture page titles itself with title_image_detail.
        assertEquals(page.getString(R.string.title_image_detail), page.getTitle().toString());
    }

    @Test
    public void cropScreenSavesTheCroppedPicture() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop-crop.jpg");
        // The aspect keys are plain strings, while the paths use the class's EXTRA_ constants.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageClipActivity.class)
                .putExtra("ASPECT_RATIO_X", 4).putExtra("ASPECT_RATIO_Y", 3)
                .putExtra(ImageClipActivity.EXTRA_IMAGE_PATH, picked.getPath())
                .putExtra(ImageClipActivity.EXTRA_SAVED_IMAGE_PATH, saved.getPath());
        ImageClipActivity clip = AppHost.launch(ImageClipActivity.class, intent);
        AppHost.run(1000);
        clip.findViewById(R.id.header_layout_right_btn).performClick();
        // Unlike the crop screen in ImageEditTest, this one may set its result later, hence the
        // wait.
        AppHost.until(() -> shadowOf(clip).getResultCode() == Activity.RESULT_OK, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // A non-empty file at the target path means the crop was written.
        assertTrue(saved.length() > 0);
    }
}
