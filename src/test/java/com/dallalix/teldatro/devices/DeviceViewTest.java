/*
 * Drives one camera's video screen and its settings under Robolectric against a fresh StubServer.
 * The settings helper builds VideoActivity with a one-camera list. It checks the title and opens
 * settings from the menu item, which also sets the application's current device. It then shuts the
 * video screen down and launches the captured intent, waiting until the settings have fetched
 * getShareStatus and show the camera name. The tests then delete or rename the camera and check
 * the id sent in each request. One more test checks that the talk button becomes enabled once a
 * message broadcast arrives.
 */
package com.dallalix.teldatro.devices;

import android.content.Intent;
import android.widget.Button;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.video.activity.VideoActivity;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.activity.MineDeviceSettingActivity;
import com.dallalix.teldatro.ui.activity.ModifyInputActivity;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.widgets.XEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One camera's view (a screen nothing opens, started by its intent) and its settings: name, delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceViewTest {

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

    /**
     * Camera 0 of the shared device list, whose id is expected to be "1001".
     */
    private MineDeviceSettingActivity settings() throws Exception {
        return settings(0, "North Street Entrance");
    }

    /** The view of shop 101's camera at that position, then its settings as the menu opens them. */
    private MineDeviceSettingActivity settings(int camera, String name) throws Exception {
        Intent intent = new Intent();
        // subList returns a view, not an ArrayList, so it is copied into one before being put as
        // the "list" extra; the screen then sees only that one camera.
        intent.putExtra("list", new java.util.ArrayList<>(ShopTestSetup.devices().subList(camera, camera + 1)));
        intent.putExtra("INTENT_SHOP_ID", 101);
        // Built with Robolectric rather than AppHost.launch so the controller is kept and can
        // drive pause, stop and destroy below.
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // Lets queued work run for 500 before the title is read.
        AppHost.run(500);
        assertEquals(name, video.get().getTitle().toString());
        shadowOf(video.get()).clickMenuItem(R.id.action_setting);
        Intent next = shadowOf(video.get()).getNextStartedActivity();
        // The menu click must also record the chosen camera as the application's current device,
        // matched by id.
        assertEquals(ShopTestSetup.devices().get(camera).getId(), ((BaseApplication) video.get().getApplication()).getCurrentDevice().getId());
        // The video screen goes through its full lifecycle end before settings are launched.
        video.pause().stop().destroy();
        MineDeviceSettingActivity settings = AppHost.launch(MineDeviceSettingActivity.class, next);
        // Waits for both the share-status request and the device info showing this camera's name,
        // so the info section has been filled.
        AppHost.until(() -> server.last("getShareStatus") != null
                && ShopTestSetup.texts(settings.findViewById(R.id.device_setting_view_device_info)).contains(name), 20000);
        return settings;
    }

    @Test
    public void settingsShowTheDeviceAndDeleteIt() throws Exception {
        MineDeviceSettingActivity settings = settings();
        assertEquals("1001", server.last("getShareStatus").params.get("deviceId"));
        SettingView info = settings.findViewById(R.id.device_setting_view_device_info);
        assertTrue(ShopTestSetup.texts(info).contains("North Street Entrance"));

        settings.findViewById(R.id.device_setting_delete).performClick();
        // Delete asks for confirmation first; only the dialog's positive button sends
        // deleteDevice.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive_btn).performClick();
        // After deleting, the settings screen finishes itself.
        AppHost.until(() -> server.last("deleteDevice") != null && settings.isFinishing(), 20000);
        assertEquals("1001", server.last("deleteDevice").params.get("id"));
        assertTrue(settings.isFinishing());
    }

    /** A second camera's settings show that camera, and its delete asks for it. */
    @Test
    public void settingsOfASecondCameraShowThatCamera() throws Exception {
        MineDeviceSettingActivity settings = settings(1, "North Street Cashier");
        assertEquals("1002", server.last("getShareStatus").params.get("deviceId"));
        String shown = ShopTestSetup.texts(settings.findViewById(R.id.device_setting_view_device_info));
        // The shown text is the assertion message, so a failure prints what was displayed; both
        // conditions guard against showing camera 0 instead.
        assertTrue(shown, shown.contains("North Street Cashier") && !shown.contains("North Street Entrance"));

        settings.findViewById(R.id.device_setting_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive_btn).performClick();
        AppHost.until(() -> server.last("deleteDevice") != null, 20000);
        assertEquals("1002", server.last("deleteDevice").params.get("id"));
    }

    /** A camera with talk: once its picture plays, the talk button takes presses. */
    @Test
    public void talkOpensOnceTheCameraPlays() throws Exception {
        java.util.ArrayList<com.dallalix.teldatro.model.Device> list = new java.util.ArrayList<>(ShopTestSetup.devices().subList(0, 1));
        // Talk is switched on for this camera before launch, since the button only matters for
        // such devices.
        list.get(0).setAudioCallEnable(1);
        VideoActivity video = AppHost.launch(VideoActivity.class, new Intent().putExtra("list", list));
        AppHost.run(1500);
        byte[] body = new byte[64];
        body[8] = 100;
        // The broadcast carries a 64-byte body with one byte set, and the assertion below expects
        // the talk button to be enabled after it.
        video.sendBroadcast(new Intent("message_handler_broadcast").putExtra("abyMsgBody", body));
        AppHost.run(500);
        assertTrue(video.findViewById(R.id.video_audio_btn).isEnabled());
    }

    @Test
    public void renamesTheDevice() throws Exception {
        MineDeviceSettingActivity settings = settings();
        ((SettingView) settings.findViewById(R.id.device_setting_view_device_info)).getItemView(1).performClick();
        Intent edit = shadowOf(settings).getNextStartedActivity();
        // Item 1 of the info section opens the editor prefilled with the current name.
        assertEquals("North Street Entrance", edit.getStringExtra("INTENT_TAG_OLD_CONTENT"));

        ModifyInputActivity input = AppHost.launch(ModifyInputActivity.class, edit);
        ((XEditText) input.findViewById(R.id.modify_input_edit)).getXEditText().setText("Front Door");
        ((Button) input.findViewById(R.id.modify_input_submit)).performClick();
        // The submit must send setDeviceName and then finish the input screen, so the wait covers
        // both.
        AppHost.until(() -> server.last("setDeviceName") != null && input.isFinishing(), 20000);
        assertEquals("Front Door", server.last("setDeviceName").params.get("name"));
        // The rename targets camera 0's id, taken from the settings context.
        assertEquals("1001", server.last("setDeviceName").params.get("id"));
        assertTrue(input.isFinishing());
    }
}
