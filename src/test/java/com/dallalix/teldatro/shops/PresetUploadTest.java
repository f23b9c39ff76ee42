/*
 * Robolectric tests of uploading a store-home photo to one of shop 101's preset points. setUp
 * drives the path up to the point picker: it logs in, grants camera and storage permissions and
 * opens StoreHomeActivity for shop 101. It then clicks the snapshot button, writes bytes to the
 * EXTRA_OUTPUT Uri of the capture intent and returns RESULT_OK to the store home. Next it launches
 * the PresetUploadActivity that the store home then started, taps the select button and keeps the
 * picker intent in pick. One test completes the pick and commits; the other commits with no point
 * chosen and expects no upload.
 */
package com.dallalix.teldatro.shops;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.workcircle.Staff;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.ui.activity.PresetUploadActivity;
import com.dallalix.teldatro.ui.activity.PresetUploadPointsActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;
import com.teldatro.framework.p2r.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo taken with the store home's camera, uploaded to one of the shop's preset points. */
@RunWith(RobolectricTestRunner.class)
public class PresetUploadTest {

    private StubServer server;
    /**
     * The screen under test, created in setUp and shared by both tests.
     */
    private PresetUploadActivity upload;
    /**
     * The intent upload started to choose a point; it launches the picker and routes the picker's
     * result back to upload.
     */
    private Intent pick;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
        // Granted before the click, because the lines below expect the snapshot button to start
        // the capture intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FavorShop shop = new FavorShop();
        // Id 101 is the shop whose presets are requested later, as the depId assertion shows.
        shop.setId(101);
        StoreHomeActivity store = AppHost.launch(StoreHomeActivity.class, new Intent().putExtra("INTENT_PARCEL_TAG", shop));
        store.findViewById(R.id.store_home_dt_picture_snapshot).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera runs. The test writes the image itself into the Uri the app asked the camera
        // to fill.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = store.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The result carries no data intent, so the photo exists only at the output Uri.
        shadowOf(store).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The store home answers the result by starting the upload screen; that same intent
        // launches it here.
        upload = AppHost.launch(PresetUploadActivity.class, shadowOf(store).getNextStartedActivity());
        AppHost.tap(Staff.withText(upload.findViewById(R.id.preset_upload_select), upload.getString(R.string.btn_select_preset)));
        pick = shadowOf(upload).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadsToThePickedPoint() {
        PresetUploadPointsActivity points = AppHost.launch(PresetUploadPointsActivity.class, pick);
        // Waits for both the presets request and four list items, one of which is the header
        // described below.
        AppHost.until(() -> server.last("getPresetsBySingleStore") != null && ((AdapterView<?>) ((PullToRefreshBase<?>) points.findViewById(R.id.activity_check_center_points_p2r_listview)).getRefreshableView()).getCount() == 4, 20000);
        assertEquals("101", server.last("getPresetsBySingleStore").params.get("depId"));
        AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) points.findViewById(R.id.activity_check_center_points_p2r_listview)).getRefreshableView();
        // the list's refresh header row, then three points
        assertEquals(4, list.getAdapter().getCount());
        // Stays null if no laid-out child shows Cashier; when several match, the last one wins.
        View cashier = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ShopTestSetup.texts(list.getChildAt(i)).contains("Cashier")) {
                cashier = list.getChildAt(i);
            }
        }
        AppHost.tap(cashier.findViewById(R.id.list_item_check_center_points_title));
        // Robolectric does not pass a finished activity's result back by itself, so the picker's
        // result intent is delivered to upload against the pick request.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(points).getResultIntent());

        ((EditText) upload.findViewById(R.id.preset_upload_edit)).setText("Queue too long");
        shadowOf(upload).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("uploadPic") != null, 20000);
        // 402 is the preset id that the Cashier row carries in the server's data.
        assertEquals("402", server.last("uploadPic").params.get("presetId"));
        assertEquals("Queue too long", server.last("uploadPic").params.get("description"));
        assertEquals("101", server.last("uploadPic").params.get("depId"));
        // The encoded photo is trimmed before comparing, so whitespace around the sent value does
        // not matter.
        assertEquals("/9j/2Q==", server.last("uploadPic").params.get("temp").trim());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void aPointMustBeChosen() {
        shadowOf(upload).clickMenuItem(R.id.action_commit);
        // Gives posted work time to run before checking that no upload request arrived.
        AppHost.run(300);
        assertNull(server.last("uploadPic"));
        assertEquals(upload.getString(R.string.select_a_bit_operation), ShadowToast.getTextOfLatestToast());
    }
}
