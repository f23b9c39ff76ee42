/*
 * Takes a camera through registration. A QR frame built from the MAC is fed to the scanner, and
 * the mode screens pass the MAC and parent id on as extras. A reply text is posted to the AP-mode
 * screen's handler, and a connectivity change then lets the registration reach the server. Each
 * screen is launched from the intent the previous one started, because Robolectric only records
 * started activities. Two shorter tests check that a destroyed AP-mode screen leaves
 * NetStateReceiver's listener list, and that a wifi camera with an empty network name does not
 * move on.
 */
package com.dallalix.teldatro.devices;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Message;
import android.widget.EditText;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.qrcode.CaptureActivity;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.activity.DeviceEnterApModeActivity;
import com.dallalix.teldatro.ui.activity.DeviceEnterModeActivity;
import com.dallalix.teldatro.ui.activity.DeviceRegister;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teldatro.framework.network.NetStateReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a camera, from the device list's register screen: its QR code is scanned, the
 * camera joins by cable and is registered once it has answered. The camera's own address is never
 * called: its answer is handed to the screen as the config thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /**
     * The text encoded in the QR frame; it must come back unchanged in the scanner's intent and in
     * the addDevice call.
     */
    private static final String MAC = "00:1A:2B:3C:04:01";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A camera preview frame (luminance first) showing the QR code of the text. */
    public static byte[] frame(String text, Camera.Size size) throws Exception {
        // The code is encoded at the preview's own size, so each preview pixel maps to one matrix
        // cell.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame holds width*height luminance bytes plus half as many colour bytes; for
        // example, 640x480 gives 307200 + 153600 = 460800.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Set cells become 0 and clear cells become 255; only the first width*height bytes
                // are written, and the colour bytes stay 0.
                yuv[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return yuv;
    }

    @Test
    public void scansRegistersAndAddsTheCamera() throws Exception {
        // The register screen reads id 101 and the store title; the id must reappear downstream as
        // the string "101".
        Intent register = new Intent().putExtra("INTENT_ID_TAG", 101).putExtra("INTENT_TITLE_TAG", "North Street Store");
        DeviceRegister screen = AppHost.launch(DeviceRegister.class, register);
        screen.findViewById(R.id.dev_register_iv_qrcode).performClick();
        // Tapping the QR icon only records the scanner intent; nothing runs until the intent is
        // launched below.
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals("101", scan.getStringExtra("INTENT_ROOT_ID_TAG"));

        // Camera permission is granted before the capture screen starts, so that it can open the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = AppHost.launch(CaptureActivity.class, scan);
        // Under Robolectric this camera is a shadow, and its preview size sets the frame's
        // dimensions.
        Camera camera = Camera.open();
        capture.onPreviewFrame(frame(MAC, camera.getParameters().getPreviewSize()), camera);
        Intent enter = shadowOf(capture).getNextStartedActivity();
        assertEquals(MAC, enter.getStringExtra("INTENT_TAG_MAC"));

        DeviceEnterModeActivity mode = AppHost.launch(DeviceEnterModeActivity.class, enter);
        mode.findViewById(R.id.device_enter_mode_next).performClick();
        DeviceEnterApModeActivity ap = AppHost.launch(DeviceEnterApModeActivity.class, shadowOf(mode).getNextStartedActivity());
        // Posts the reply text with what 8193 directly to the screen's handler, read by
        // reflection, in place of an answer from the camera itself.
        Message reply = Message.obtain(ReflectionHelpers.getField(ap, "handler"), 8193, "RS/1.0 200 OK\r\n\r\nresult=0");
        reply.sendToTarget();
        // Runs the looper so the handler processes the reply before the network changes.
        AppHost.run(200);
        // The network is marked down and the active network is cleared before the connectivity
        // broadcast, so the screen's listener sees a change; the registration is then awaited for
        // up to 30 s.
        ShopTestSetup.network(false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.until(() -> server.last("addDevice") != null, 30000);
        // The addDevice call carries the scanned MAC and the register screen's id 101 as parentId.
        assertEquals(MAC, server.last("addDevice").params.get("mac"));
        assertEquals("101", server.last("addDevice").params.get("parentId"));
    }

    /** A closed register screen stops listening for connectivity changes (NetStateReceiver keeps its listeners statically). */
    @Test
    public void aClosedRegisterScreenStopsListening() {
        Intent enter = new Intent().putExtra("INTENT_TAG_MAC", MAC).putExtra("INTENT_ROOT_ID_TAG", "101");
        ActivityController<DeviceEnterApModeActivity> ap = Robolectric.buildActivity(DeviceEnterApModeActivity.class, enter).setup();
        // Captures the listener the screen registered while it was running, before the screen is
        // torn down.
        Object listener = ReflectionHelpers.getField(ap.get(), "networkListener");
        // Takes the screen through its whole lifecycle to destroy, after which its listener must
        // no longer be registered.
        ap.pause().stop().destroy();
        // Read by reflection; an entry left behind would keep the destroyed screen referenced.
        List<?> observers = ReflectionHelpers.getStaticField(NetStateReceiver.class, "observers");
        assertFalse(observers.contains(listener));
    }

    @Test
    public void aWifiCameraNeedsTheWifiName() {
        // SCAN_INTENT_TAG_TO set to INTENT_TAG_TO_WIFI selects the wifi path, which needs a
        // network name.
        Intent enter = new Intent().putExtra("INTENT_TAG_MAC", MAC).putExtra("SCAN_INTENT_TAG_TO", "INTENT_TAG_TO_WIFI")
                .putExtra("INTENT_ROOT_ID_TAG", "101");
        DeviceEnterModeActivity mode = AppHost.launch(DeviceEnterModeActivity.class, enter);
        ((EditText) mode.findViewById(R.id.device_enter_mode_wifi_ssid)).setText("");
        mode.findViewById(R.id.device_enter_mode_next).performClick();
        // No next activity means the step was refused, and the latest toast gives the reason.
        assertNull(shadowOf(mode).getNextStartedActivity());
        assertEquals(mode.getString(R.string.non_wifi_network_continue_play), ShadowToast.getTextOfLatestToast());
    }
}
