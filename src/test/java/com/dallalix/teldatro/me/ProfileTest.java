/*
 * Covers the profile screen reached from the Mine tab header: the round avatar, editing the name
 * through a separate input screen, and replacing the avatar from the album or the camera through
 * the crop screen. Robolectric does not run activities that are started for a result, so each test
 * launches the started activity itself, drives it, and hands its result intent back to the profile
 * with receiveResult. After a name change the profile sends setUserInfo and then reloads with
 * getMyInfo; after a crop it uploads the cropped file with setUserThumbnail. shown unwraps Glide's
 * fade-in and is also used by the certification test.
 */
package com.dallalix.teldatro.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.activity.ClipImageActivity;
import com.dallalix.teldatro.ui.activity.ModifyInputActivity;
import com.dallalix.teldatro.ui.activity.MyProfileSettingActivity;
import com.teldatro.framework.widgets.XEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile (the Mine tab's header): name through ModifyInput, avatar from the album or the camera through ClipImage. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Recreated per test in setUp and stopped in tearDown.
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

    private MyProfileSettingActivity openFromMine() {
        return openFrom(MineTabTest.openMine());
    }

    /**
     * Tapping the header name starts the profile screen; launching it with that exact intent keeps
     * whatever extras the app attached.
     */
    private static MyProfileSettingActivity openFrom(HomeActivity home) {
        AppHost.tap(home.findViewById(R.id.mine_name));
        return AppHost.launch(MyProfileSettingActivity.class, AppHost.nextStarted(home, 20000));
    }

    /** The avatar shows Bob's 48x32 picture (at the stand-in) cut round: a 32x32 bitmap, not the my_face placeholder. */
    private static void assertRoundAvatar(ImageView avatar) {
        // Glide decodes off the main thread, so the test waits until a bitmap drawable has
        // replaced the placeholder.
        AppHost.until(() -> shown(avatar) instanceof GlideBitmapDrawable, 20000);
        assertTrue(String.valueOf(shown(avatar)), shown(avatar) instanceof GlideBitmapDrawable);
        // For a 48x32 source the circle takes the shorter side, 32, so both width and height come
        // out as 32.
        Bitmap picture = ((GlideBitmapDrawable) shown(avatar)).getBitmap();
        assertEquals(32, picture.getWidth());
        assertEquals(32, picture.getHeight());
    }

    /**
     * Public and static so the certification test can check its grid pictures the same way. Layer
     * 1 of the transition is the picture fading in and layer 0 the placeholder; getCurrent
     * resolves a state or level drawable to the one actually drawn.
     */
    public static Drawable shown(ImageView avatar) {
        Drawable d = avatar.getDrawable();
        // Glide fades the picture in over the placeholder; a view with no placeholder shows nothing until then
        return d == null ? null : (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d).getCurrent();
    }

    @Test
    public void avatarShowsRoundOnMineAndInTheProfile() throws Exception {
        // Switches the session to a user whose server profile has a picture; the default session
        // user's avatar would stay the placeholder.
        Session.login("bob@store.test");
        HomeActivity home = MineTabTest.openMine();
        assertRoundAvatar(home.findViewById(R.id.mine_user_avatar));
        // The profile screen is opened from the same home, so the same picture must come out the
        // same 32x32 size there too.
        assertRoundAvatar(openFrom(home).findViewById(R.id.mine_user_avatar));
    }

    @Test
    public void newNameIsSentAndTheProfileReloaded() {
        MyProfileSettingActivity profile = openFromMine();
        assertTrue(Views.shows(profile.findViewById(R.id.sv_name), "Ann Miller"));
        assertTrue(Views.shows(profile.findViewById(R.id.sv_email), "ann@store.test"));

        // Clicking the name label inside the name row starts ModifyInputActivity for a result,
        // with the current name passed as INTENT_TAG_OLD_CONTENT.
        Views.click(profile.findViewById(R.id.sv_name), profile.getString(R.string.name));
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ModifyInputActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("Ann Miller", edit.intent.getStringExtra("INTENT_TAG_OLD_CONTENT"));

        ModifyInputActivity input = AppHost.launch(ModifyInputActivity.class, edit.intent);
        ((XEditText) input.findViewById(R.id.modify_input_edit)).setXEditTextContent("Ann M. Miller");
        // The back press is how the input screen hands back its text: it ends with RESULT_OK
        // rather than cancelling.
        input.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

        // Counting the requests so far lets the later size check ignore the load made when the
        // profile opened.
        int before = server.requests().size();
        shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        // The wait requires the very last request to be getMyInfo, which proves the reload came
        // after the update and not merely that both calls happened.
        AppHost.until(() -> server.last("setUserInfo") != null && "getMyInfo".equals(server.requests().get(server.requests().size() - 1).name), 20000);
        assertEquals("Ann M. Miller", server.last("setUserInfo").params.get("userName"));
        assertEquals("token-ann", server.last("setUserInfo").params.get("token"));
        assertEquals("getMyInfo", server.requests().get(server.requests().size() - 1).name);
        // More than before + 1 means at least two new requests: the update and the reload.
        assertTrue(server.requests().size() > before + 1);
        // the profile reloaded from the server shows the new name
        AppHost.until(() -> Views.shows(profile.findViewById(R.id.sv_name), "Ann M. Miller"), 20000);
        assertTrue(Views.shows(profile.findViewById(R.id.sv_name), "Ann M. Miller"));
    }

    @Test
    public void albumPictureIsCroppedAndUploaded() throws Exception {
        // Permissions are granted before the avatar choice is made; the choice is what starts the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyProfileSettingActivity profile = openFromMine();
        Views.click(profile.getWindow().getDecorView(), profile.getString(R.string.profile_avatar));
        // Item 1 of the dialog's list is the album choice; the camera test finds its entry by text
        // instead.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_notitle_dialog_list_item);
        shadowOf(choices).performItemClick(1);
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

        // A real 200x160 PNG in the cache folder gives the crop screen a file it can decode from a
        // file URI.
        File picture = new File(profile.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album's result carries the chosen picture as the intent's data URI.
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertCroppedAndUploaded(profile);
    }

    @Test
    public void cameraPhotoIsCroppedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.oneStorage();
        MyProfileSettingActivity profile = openFromMine();
        AppHost.tap(profile.findViewById(R.id.ll_avatar));
        AppHost.tap(Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.btn_take_photo)));
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // a cancelled camera leaves the avatar as it is
        ShadowActivity.IntentForResult before = shadowOf(profile).peekNextStartedActivityForResult();
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertSame(before, shadowOf(profile).peekNextStartedActivityForResult());

        // the camera app writes the photo where it is told: into the app's cache folder, made at the app's start
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = profile.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertCroppedAndUploaded(profile);
    }

    /** The picture goes through the crop screen and the cropped picture is uploaded as the avatar. */
    private void assertCroppedAndUploaded(MyProfileSettingActivity profile) {
        // Both the album and the camera paths end here, so the crop screen is the next activity
        // started for a result whichever path ran.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());

        ClipImageActivity clip = AppHost.launch(ClipImageActivity.class, crop.intent);
        // bt_ok confirms the crop and sets RESULT_OK together with a result intent for the cropped
        // picture.
        clip.findViewById(R.id.bt_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());

        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        AppHost.until(() -> server.last("setUserThumbnail") != null, 20000);
        // temp must look like "file:cropped_….jpg", which shows the crop's output is uploaded
        // rather than the 200x160 source picture.
        String sent = server.last("setUserThumbnail").params.get("temp");
        assertTrue(sent, sent.startsWith("file:cropped_") && sent.endsWith(".jpg"));
    }
}
