/*
 * Runs the app's file-transfer services, plus the background player and the task service, each
 * started by intent and delivered through ServiceHost.runStarted. Uploads are checked by what the
 * StubServer recorded. Downloads are checked by the saved file's bytes and by the AttachmentUpload
 * or DownloadTask events caught by ServiceHost.Events, where the last event of a run gives the
 * outcome. setUp and tearDown keep the same order as the other service tests: fresh process state,
 * server, session and event recorder, then unregister, destroy and stop. Two tests build system
 * pieces of their own: a chunked HTTP server and the bound download service of the FileDownloader
 * library.
 */
package com.dallalix.teldatro.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.WindowManagerGlobal;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.home.Session;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.event.AttachmentUpload;
import com.dallalix.teldatro.event.DownloadTask;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.util.ServiceUtils;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The services that move files to and from the stand-in, and the player and task services. */
@RunWith(RobolectricTestRunner.class)
public class TransferServicesTest {

    /**
     * The Robolectric application context every intent here is built against.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Made fresh in each setUp; uploads are checked by the requests it records.
     */
    private StubServer server;
    /**
     * Records the progress events whose last entry decides each download and attachment test.
     */
    private ServiceHost.Events events;

    @Before
    public void setUp() throws Exception {
        // Runs before the server and session are made, so none of them carry over from an earlier
        // test.
        ServiceHost.newProcess();
        server = AppHost.startServer();
        Session.ann();
        events = new ServiceHost.Events();
    }

    @After
    public void tearDown() {
        events.stop();
        ServiceHost.stopAll();
        server.stop();
    }

    /** A file of the stand-in at the path the data files give under http://127.0.0.1/. */
    private static String served(String path) {
        // Removes service/ from the API base URL so the path lands on the server's file area; a
        // base ending in /service/ with files/apk/x.apk gives the same host followed by
        // /files/apk/x.apk.
        return ApiConfig.getInstance().getBaseUrl().replace("service/", "") + path;
    }

    private static File picture(String name) throws Exception {
        // Creates the file in the cache dir under the given name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes the seven UTF-8 bytes of the word picture: enough for a readable file, though not
        // a real image.
        Files.write(file.toPath(), "picture".getBytes("UTF-8"));
        return file;
    }

    /**
     * Takes a built intent so each test can set its extras; AppHost.run(2500) is the only wait, so
     * the assertions after it expect the work to have finished by then.
     */
    private void run(Intent intent) {
        ServiceUtils.startService(app, intent);
        ServiceHost.runStarted();
        AppHost.run(2500);
    }

    @Test
    public void uploadOriginImageServiceSendsEachPicture() throws Exception {
        PicBo pic = new PicBo();
        pic.setPath(picture("shelf.jpg").getPath());
        pic.setFileName("shelf.jpg");
        Intent intent = new Intent(app, UploadOriginImageService.class);
        // The cast picks the Serializable overload of putExtra, since the list's static type here
        // is a List.
        intent.putExtra("ORIGIN_IMAGES", (Serializable) new ArrayList<>(Collections.singletonList(pic)));
        intent.putExtra("USER_TOKEN", "token-ann");
        run(intent);
        StubServer.Request upload = server.last("uploadOriginImg");
        assertEquals("shelf.jpg", upload.params.get("fileName"));
        // The picture must go as a data URL: the JPEG MIME prefix followed by base64.
        assertTrue(upload.params.get("filePath").startsWith("data:image/jpeg;base64,"));
    }

    @Test
    public void uploadOriginImageServiceSendsNothingForAPictureItCannotRead() throws Exception {
        PicBo gone = new PicBo();
        // Points at a file that is never written, so reading fails and no upload request may be
        // made.
        gone.setPath(new File(app.getCacheDir(), "gone.jpg").getPath());
        gone.setFileName("gone.jpg");
        Intent intent = new Intent(app, UploadOriginImageService.class);
        intent.putExtra("ORIGIN_IMAGES", (Serializable) new ArrayList<>(Collections.singletonList(gone)));
        intent.putExtra("USER_TOKEN", "token-ann");
        run(intent);
        assertEquals(null, server.last("uploadOriginImg"));
    }

    @Test
    public void uploadAttachmentServiceSendsTheFilesAndPostsDone() throws Exception {
        Intent intent = new Intent(app, UploadAttachmentService.class);
        intent.putExtra("ATTACH_FILE", (Serializable) new ArrayList<>(Collections.singletonList(picture("plan.jpg").getPath())));
        intent.putExtra("ATTACH_TYPE", 1);
        intent.putExtra("ATTACH_ID", "am-401");
        intent.putExtra("USER_TOKEN", "token-ann");
        run(intent);
        StubServer.Request upload = server.last("uploadAttach");
        assertEquals("am-401", upload.params.get("id"));
        // The file param is expected as file: followed by the bare name, not the full cache path.
        assertEquals("file:plan.jpg", upload.params.get("file"));
        List<AttachmentUpload> progress = events.of(AttachmentUpload.class);
        // Only the last progress event gives the outcome; it must report done.
        assertTrue(progress.get(progress.size() - 1).isDone());
    }

    @Test
    public void uploadAttachmentServiceReportsAFailedFileAsNotDone() {
        Intent intent = new Intent(app, UploadAttachmentService.class);
        // A path that is never written, so the upload fails and the last event must report not
        // done.
        intent.putExtra("ATTACH_FILE", (Serializable) new ArrayList<>(Collections.singletonList(new File(app.getCacheDir(), "gone.pdf").getPath())));
        intent.putExtra("ATTACH_TYPE", 1);
        intent.putExtra("ATTACH_ID", "am-402");
        intent.putExtra("USER_TOKEN", "token-ann");
        run(intent);
        List<AttachmentUpload> progress = events.of(AttachmentUpload.class);
        assertFalse(progress.get(progress.size() - 1).isDone());
    }

    @Test
    public void downloadAttachmentServiceSavesTheFile() throws Exception {
        Intent intent = new Intent(app, DownloadAttachmentService.class);
        intent.putExtra("FILE_NAME", "coffee-display-plan.pdf");
        // The file is served from the server's attach folder, addressed through served.
        intent.putExtra("ATTACHMENT_URL", served("files/attach/coffee-display-plan.pdf"));
        run(intent);
        List<DownloadTask> progress = events.of(DownloadTask.class);
        DownloadTask done = progress.get(progress.size() - 1);
        assertTrue(done.isDone());
        // The saved file must begin with the %PDF- header, which shows the served content was
        // written to disk.
        assertTrue(new String(Files.readAllBytes(new File(done.getSavedFilePath()).toPath()), "UTF-8").startsWith("%PDF-"));
    }

    @Test
    public void downloadAttachmentServiceSavesAFileSentInChunks() throws Exception {
        // a reply without a Content-Length header, as a server streaming the file sends it
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sending length 0 makes the JDK server use chunked transfer encoding, so the reply
        // carries no Content-Length.
        chunked.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("%PDF-1.4".getBytes("UTF-8"));
            // Closing the exchange ends the chunked body.
            ex.close();
        });
        chunked.start();
        try {
            Intent intent = new Intent(app, DownloadAttachmentService.class);
            intent.putExtra("FILE_NAME", "streamed-plan.pdf");
            intent.putExtra("ATTACHMENT_URL", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/streamed-plan.pdf");
            run(intent);
        } finally {
            // Stopped without delay, after run has already given the download its time.
            chunked.stop(0);
        }
        List<DownloadTask> progress = events.of(DownloadTask.class);
        DownloadTask done = progress.get(progress.size() - 1);
        assertTrue(done.isDone());
        // The saved bytes must equal exactly the eight bytes sent, with nothing lost or added.
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(done.getSavedFilePath()).toPath()), "UTF-8"));
    }

    @Test
    public void downloadAttachmentServiceReportsAMissingFileAsNotDone() {
        Intent intent = new Intent(app, DownloadAttachmentService.class);
        intent.putExtra("FILE_NAME", "gone.pdf");
        // No such file is served, so the last event must report not done.
        intent.putExtra("ATTACHMENT_URL", served("files/attach/gone.pdf"));
        run(intent);
        List<DownloadTask> progress = events.of(DownloadTask.class);
        assertFalse(progress.get(progress.size() - 1).isDone());
    }

    @Test
    public void downloadOriginImageServiceSavesThePicture() {
        Intent intent = new Intent(app, DownloadOriginImageService.class);
        intent.putExtra("IMAGE_URL", served("files/pictures/801.png"));
        intent.putExtra("FILE_NAME", "801.png");
        run(intent);
        List<DownloadTask> progress = events.of(DownloadTask.class);
        DownloadTask done = progress.get(progress.size() - 1);
        assertTrue(done.isDone());
        // The bytes are not compared; a non-empty saved file is enough.
        assertTrue(new File(done.getSavedFilePath()).length() > 0);
    }

    @Test
    public void downloadServiceFetchesTheApkAndOpensTheInstaller() throws Exception {
        // One process, one storage root: the app's fixed paths and the FileProvider's roots agree
        // (the sandbox outlives the test whose folder the paths were read in).
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.StoragePaths.EXTERNAL_ROOT));
        // FileProvider keeps its parsed roots in a static cache; clearing it makes them read again
        // under the storage root just set.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // the system binds FileDownloader's own service (separate process on a device) for it
        Class<?> library = FileDownloadService.SeparateProcessService.class;
        // Binding to the library's separate-process service returns the binder of an instance
        // created locally.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, library),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        Intent intent = new Intent(app, DownloadService.class);
        intent.putExtra("DownloadApkUrl", served("files/apk/teldatro-3.19.02.apk"));
        intent.putExtra("MD5", "9e107d9d372bb6826bd81d3542a419d6");
        run(intent);
        // Waits for the installer to be started; peek leaves the intent queued for the next line
        // to take.
        AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK MIME type on a VIEW intent asks the system to open the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void backgroundPlayServiceShowsTheFloatingPlayerUntilStopped() {
        // The count before starting makes the checks relative: starting must add one window and
        // stopping must bring the count back.
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        // The service's own static start queues the intent that runStarted then delivers.
        BackgroundPlayService.start("rtmp://127.0.0.1/live/1001", "group-7");
        ServiceHost.runStarted();
        assertTrue(BaseApplication.isBackgroundPlaying);
        assertEquals(windows + 1, WindowManagerGlobal.getInstance().getWindowViews().size());

        // Queues another start command; runStarted gives it to the same running instance, which
        // must remove its window and stop itself.
        BackgroundPlayService.stopPlayback();
        BackgroundPlayService service = ServiceHost.runStarted();
        assertFalse(BaseApplication.isBackgroundPlaying);
        assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void taskLiveServiceRunsUntilItsTaskIsRemoved() {
        // Started the same way as the data services.
        ServiceUtils.startService(app, new Intent(app, TaskLiveService.class));
        TaskLiveService service = ServiceHost.runStarted();
        // A plain start must leave the service running.
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Calls onTaskRemoved directly, as the system does when the app's task is removed; only
        // then must the service stop itself.
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
