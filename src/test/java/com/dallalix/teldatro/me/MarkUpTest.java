package com.dallalix.teldatro.me;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;
import com.dallalix.teldatro.ui.activity.ProblemPicModifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J89 marking up a problem's picture: ProblemEdit's picture -> ProblemPicModify -> saved back. */
@RunWith(RobolectricTestRunner.class)
public class MarkUpTest {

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
        ViewPager pager = problem.findViewById(R.id.problem_viewPager);
        pager.getChildAt(0).performClick();
        return AppHost.nextStarted(problem, 1000);
    }

    @Test
    public void markedPictureReplacesTheProblemsPicture() throws Exception {
        File snapshot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snapshot.png");
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the video screen's snapshot sent to a problem
        Intent send = new Intent(RuntimeEnvironment.getApplication(), ProblemEditActivity.class)
                .putExtra("INTENT_IMAGE_URL", "file://" + snapshot.getPath()).putExtra("INTENT_SHOP_NAME", "North Street Store")
                .putExtra("INTENT_SHOP_ID", 101).putExtra("INTENT_DEVICE_ID", "1001").putExtra("INTENT_SOURCE_TYPE", 6);
        ProblemEditActivity problem = AppHost.launch(ProblemEditActivity.class, send);
        AppHost.run(1000);
        Intent open = tapPicture(problem);
        assertEquals("file://" + snapshot.getPath(), open.getStringExtra(ProblemPicModifyActivity.EXTRA_IMAGE_URL));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProblemPicModifyActivity markUp = AppHost.launch(ProblemPicModifyActivity.class, open);
        AppHost.run(1500);
        markUp.findViewById(R.id.shake_check_pic_modify_save).performClick();
        AppHost.run(2000);
        assertTrue(markUp.isFinishing());
        String marked = tapPicture(problem).getStringExtra(ProblemPicModifyActivity.EXTRA_IMAGE_URL);
        assertTrue(marked, new File(marked).length() > 0);
    }
}
