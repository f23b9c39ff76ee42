/*
 * Robolectric test of a manual capture task, from a routed notification through the task list and
 * the camera to the upload. setUp grants the camera and storage permissions and aligns external
 * storage with the file provider's roots. The test opens the task list via PushRouter, then taps
 * the first task and its first scene's camera button. It writes a small file where the activity
 * expects the photo, returns RESULT_OK, and waits for the uploadPic request and the progress text.
 */
package com.dallalix.teldatro.patrol;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.ui.activity.HandCaptureActivity;
import com.dallalix.teldatro.ui.activity.HandCaptureTaskActivity;
import com.dallalix.teldatro.util.PushRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A manual capture task: each scene photographed with the camera and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HandCaptureTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
        // Granted up front, so the capture flow finds these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One process sees one external storage: the app's storage paths (constants made once per
        // process) and the file provider's roots (cached once per process) must name the same.
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(Constants.StoragePaths.EXTERNAL_ROOT));
        // Reflection reaches FileProvider's private static sCache. Clearing it makes the next
        // lookup build roots from the directory set just above, instead of reusing roots cached by
        // an earlier test.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void photographedSceneIsUploaded() throws Exception {
        // A plain set-up Activity serves as the screen the notification is routed from.
        Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
        // Notification type 10 must start HandCaptureActivity, which Ann.next finds while skipping
        // component-less permission intents.
        PushRouter.routeNotification(10, messages, null, null, 0);
        HandCaptureActivity tasks = AppHost.launch(HandCaptureActivity.class, Ann.next(messages, 20000));
        // Waits until the adapter exists and holds both capture tasks.
        AppHost.until(() -> ((RecyclerView) tasks.findViewById(R.id.hand_capture_recyclerview)).getAdapter() != null && ((RecyclerView) tasks.findViewById(R.id.hand_capture_recyclerview)).getAdapter().getItemCount() == 2, 20000);
        RecyclerView list = tasks.findViewById(R.id.hand_capture_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Ann.rows(list).contains("Station Plaza Store"));

        // Tapping row 0's title opens that task's scene grid in HandCaptureTaskActivity.
        Ann.tap(list, 0, R.id.item_hand_capture_title);
        HandCaptureTaskActivity task = AppHost.launch(HandCaptureTaskActivity.class, Ann.next(tasks, 20000));
        AppHost.run(500);
        RecyclerView scenes = task.findViewById(R.id.hand_capture_task_recyclerview);
        assertTrue(Ann.rows(scenes).contains("Shelves"));
        // The first scene's camera button must start an IMAGE_CAPTURE intent.
        Ann.tap(scenes, 0, R.id.item_grid_hand_task_camera);
        Intent camera = AppHost.nextStarted(task, 20000);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera app writes its picture to the file it was given.
        java.lang.reflect.Field path = HandCaptureTaskActivity.class.getDeclaredField("capturedImagePath");
        path.setAccessible(true);
        File photo = new File((String) path.get(task));
        // The parent directories may not exist under the test's external storage, so they are
        // created first.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A few fixed bytes make the file non-empty; the upload is checked by file name, not
            // by content.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // RESULT_OK with an empty intent, because the activity takes the photo from its own path
        // rather than from result data.
        shadowOf(task).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Progress ending in 1/2 means one of the task's two scenes now has a photo.
        AppHost.until(() -> server.last("uploadPic") != null && ((TextView) task.findViewById(R.id.hand_capture_task_progress)).getText().toString().endsWith("1/2"), 20000);
        assertEquals("401", server.last("uploadPic").params.get("presetId"));
        assertEquals("751", server.last("uploadPic").params.get("taskId"));
        // The uploaded file is recorded under temp as file: followed by the photo's name.
        assertEquals("file:" + photo.getName(), server.last("uploadPic").params.get("temp"));
        assertTrue(((TextView) task.findViewById(R.id.hand_capture_task_progress)).getText().toString().endsWith("1/2"));
    }
}
