/*
 * Plays cameras in TextureViewActivity under Robolectric against a fresh StubServer. play builds
 * the activity with a device list, a position and shop extras, gives it time to run, and returns
 * the view of the fragment in the texture container. The tests drive that view's controls and
 * check the PTZ, password and snapshot results through server requests, view tags, visibility and
 * started intents. Every test calls play, because tearDown pauses, stops and destroys the
 * controller that play stores.
 */
package com.dallalix.teldatro.devices;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.ui.activity.ProblemEditActivity;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.teldatro.framework.widgets.XEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The player, as a device tile opens it; the camera stand-in reports the stream up and sends plain frames. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private StubServer server;
    /**
     * Set by play and ended in tearDown.
     */
    private ActivityController<TextureViewActivity> player;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
    }

    @After
    public void tearDown() {
        player.pause().stop().destroy();
        server.stop();
    }

    private View play(ArrayList<Device> devices) {
        return play(devices, 0);
    }

    private View play(ArrayList<Device> devices, int position) {
        Intent intent = new Intent();
        intent.putExtra("list", devices);
        intent.putExtra("INTENT_TAG_POS", position);
        intent.putExtra("INTENT_TAG_FROM", "INTENT_FROM_MINE");
        intent.putExtra("INTENT_SHOP_NAME", "North Street Store");
        intent.putExtra("INTENT_SHOP_ID", 101);
        // Kept as a controller rather than a bare activity so turn can trigger configuration
        // changes and tearDown can end the lifecycle.
        player = Robolectric.buildActivity(TextureViewActivity.class, intent).setup();
        // Gives the player time to connect and start showing frames before the view is returned.
        AppHost.run(1500);
        return player.get().getSupportFragmentManager().findFragmentById(R.id.texture_view_container).getView();
    }

    @Test
    public void playsLiveAndTurnsTheCamera() throws Exception {
        View view = play(ShopTestSetup.devices());
        // The pause button's tag reads "pause" while the stream plays; pauseStopsAndPlayResumes
        // relies on the same convention.
        assertEquals("pause", view.findViewById(R.id.textture_container_bottom_pause).getTag());
        assertEquals(View.GONE, view.findViewById(R.id.video_play_offline_layout).getVisibility());

        view.findViewById(R.id.textture_video_ptz_up).performClick();
        AppHost.until(() -> server.last("ptzCtrlAllApp") != null, 20000);
        assertEquals("1001", server.last("ptzCtrlAllApp").params.get("id"));
        // Tilting up sends commandValue "1" for camera 0, with the session's token.
        assertEquals("1", server.last("ptzCtrlAllApp").params.get("commandValue"));
        assertEquals("token-ann", server.last("ptzCtrlAllApp").params.get("token"));
    }

    @Test
    public void fullScreenTurnsTheSameScreenToPanAndTiltAndBackTurnsItBack() throws Exception {
        View view = play(ShopTestSetup.devices());
        TextureViewActivity screen = player.get();
        AppHost.tap(view.findViewById(R.id.textture_loop_pager));
        // The controls hide 5 s after the tap: no waits but the taps' own.
        AppHost.tap(view.findViewById(R.id.textture_container_bottom_zoomin));
        // Zoom-in asks for sensor landscape rather than switching the layout by itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        turn("+land");
        // assertSame shows the activity survives the configuration change instead of being
        // recreated.
        assertSame(screen, player.get());
        // The full-screen pan area only shows in landscape.
        assertEquals(View.VISIBLE, view.findViewById(R.id.textture_span).getVisibility());
        AppHost.tap(view.findViewById(R.id.textture_video_can_ptz));
        AppHost.tap(view.findViewById(R.id.textture_video_ptz_left));
        AppHost.until(() -> server.last("ptzCtrlAllApp") != null, 20000);
        // Nothing sent ptzCtrlAllApp earlier in this test, so the last request is the left turn,
        // with commandValue "3".
        assertEquals("3", server.last("ptzCtrlAllApp").params.get("commandValue"));

        // In full screen, back restores portrait instead of leaving the screen, which the
        // isFinishing check below confirms.
        screen.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.getRequestedOrientation());
        turn("+port");
        assertSame(screen, player.get());
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, view.findViewById(R.id.textture_span).getVisibility());
    }

    /** The system turns the screen as the activity asked. */
    private void turn(String orientation) {
        // Robolectric applies the new qualifiers, and configurationChange delivers them to the
        // running activity.
        RuntimeEnvironment.setQualifiers(orientation);
        player.configurationChange();
    }

    @Test
    public void anOfflineCameraShowsTheOfflineState() throws Exception {
        ArrayList<Device> devices = ShopTestSetup.devices();
        // Status 0 makes camera 0 show as offline.
        devices.get(0).setStatus(0);
        View view = play(devices);
        assertEquals(View.VISIBLE, view.findViewById(R.id.video_play_offline_layout).getVisibility());
        assertEquals(player.get().getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseStopsAndPlayResumes() throws Exception {
        View view = play(ShopTestSetup.devices());
        view.findViewById(R.id.textture_container_bottom_pause).performClick();
        // After pause the tag flips to "play" and the overlay play button appears.
        assertEquals("play", view.findViewById(R.id.textture_container_bottom_pause).getTag());
        assertEquals(View.VISIBLE, view.findViewById(R.id.textture_rl_play).getVisibility());

        AppHost.run(100);
        // The overlay button, not the bottom one, resumes the stream, which flips the tag back.
        view.findViewById(R.id.textture_mb_play).performClick();
        AppHost.run(500);
        assertEquals("pause", view.findViewById(R.id.textture_container_bottom_pause).getTag());
    }

    @Test
    public void aQuickShotOpensANewProblemOfTheShopWithThePicture() throws Exception {
        // External storage is marked mounted so the snapshot can be written to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View view = play(ShopTestSetup.devices());
        AppHost.tap(view.findViewById(R.id.textture_loop_pager));
        AppHost.run(500);
        AppHost.tap(view.findViewById(R.id.textture_container_bottom_quickshot));
        // Waits for the started intent, since the snapshot is saved before the problem screen
        // starts.
        Intent problem = AppHost.nextStarted(player.get(), 20000);
        assertEquals(ProblemEditActivity.class.getName(), problem.getComponent().getClassName());
        assertEquals(101, problem.getIntExtra("INTENT_SHOP_ID", -1));
        assertEquals("1001", problem.getStringExtra("INTENT_DEVICE_ID"));
        // The image extra is a file URI, and the file must hold data.
        assertTrue(new File(URI.create(problem.getStringExtra("INTENT_IMAGE_URL"))).length() > 0);
    }

    @Test
    public void aCameraWithAPasswordPlaysOnceTheStandInTakesIt() throws Exception {
        // Camera 1 asks for a password before playing.
        View view = play(ShopTestSetup.devices(), 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.textture_passwd_container).getVisibility());
        ((XEditText) view.findViewById(R.id.textture_passwd_edit)).setXEditTextContent("1111");
        AppHost.tap(view.findViewById(R.id.textture_passwd_check));
        AppHost.until(() -> server.last("checkDevicePasswd") != null, 20000);
        // Waits for the error toast, because the request alone does not show the rejection has
        // been handled.
        AppHost.until(() -> player.get().getString(R.string.password_error).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("1002", server.last("checkDevicePasswd").params.get("deviceId"));
        assertEquals(player.get().getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view.findViewById(R.id.textture_passwd_container).getVisibility());

        ((XEditText) view.findViewById(R.id.textture_passwd_edit)).setXEditTextContent("2468");
        AppHost.tap(view.findViewById(R.id.textture_passwd_check));
        // After a correct password the stream starts; the wait is on the tag, since
        // checkDevicePasswd is already recorded from the first try.
        AppHost.until(() -> "pause".equals(view.findViewById(R.id.textture_container_bottom_pause).getTag()), 20000);
        assertEquals("2468", server.last("checkDevicePasswd").params.get("passwd"));
        assertEquals(View.GONE, view.findViewById(R.id.textture_passwd_container).getVisibility());
    }
}
