package com.dallalix.teldatro.shops;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.PresetUploadActivity;
import com.dallalix.teldatro.ui.activity.PresetUploadPointsActivity;
import com.teldatro.framework.p2r.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: a photo taken at the store home, uploaded to one of the shop's preset points. */
@RunWith(RobolectricTestRunner.class)
public class PresetUploadTest {

    private StubServer server;
    private PresetUploadActivity upload;
    private Intent pick;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Jobs.login();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "capture.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Intent intent = new Intent().putExtra("INTENT_TAG_FILE_PATH", photo.getPath()).putExtra("INTENT_TAG_SHOP_ID", 101);
        upload = AppHost.launch(PresetUploadActivity.class, intent);
        ((ViewGroup) upload.findViewById(R.id.preset_upload_select)).getChildAt(0).performClick();
        pick = shadowOf(upload).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadsToThePickedPoint() {
        PresetUploadPointsActivity points = AppHost.launch(PresetUploadPointsActivity.class, pick);
        AppHost.run(1000);
        assertEquals("101", server.last("getPresetsBySingleStore").params.get("depId"));
        AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) points.findViewById(R.id.activity_check_center_points_p2r_listview)).getRefreshableView();
        assertEquals(3, list.getAdapter().getCount());
        View cashier = list.getAdapter().getView(1, null, list);
        assertTrue(Jobs.texts(cashier).contains("Cashier"));
        cashier.findViewById(R.id.list_item_check_center_points_container).performClick();
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(points).getResultIntent());

        ((EditText) upload.findViewById(R.id.preset_upload_edit)).setText("Queue too long");
        shadowOf(upload).clickMenuItem(R.id.action_commit);
        AppHost.run(1000);
        assertEquals("402", server.last("uploadPic").params.get("presetId"));
        assertEquals("Queue too long", server.last("uploadPic").params.get("description"));
        assertEquals("101", server.last("uploadPic").params.get("depId"));
        assertTrue(upload.isFinishing());
    }

    @Test
    public void aPointMustBeChosen() {
        shadowOf(upload).clickMenuItem(R.id.action_commit);
        AppHost.run(300);
        assertNull(server.last("uploadPic"));
        assertEquals(upload.getString(R.string.select_a_bit_operation), ShadowToast.getTextOfLatestToast());
    }
}
