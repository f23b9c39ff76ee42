/*
 * Tests the clip download path. The download screen asks the server for a day of recordings from
 * the second listed device, and a tap on the time ruler plus the five-minute button set a range.
 * The download button sends that range and starts the download service. The test runs that service
 * by hand, waits for its success notification, and opens the saved-clips tab to check the listed
 * clip's bytes and its five-minute length. Two shorter tests feed the video loader one media-store
 * row through a registered content provider, and check that the floating toast keeps the view it
 * is given.
 */
package com.dallalix.teldatro.devices;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.video.activity.VideoDownloadActivity;
import com.dallalix.teldatro.module.video.media.VideoMediaLoader;
import com.dallalix.teldatro.module.video.widget.ReflectiveToast;
import com.dallalix.teldatro.module.video.service.DownloadVideoService;
import com.dallalix.teldatro.shops.ShopTestSetup;
import com.dallalix.teldatro.tencentlive.views.ReplayActivity;
import com.teldatro.dblib.database.model.VideoInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Five minutes of a camera's recording downloaded from its time ruler, saved, notified and listed, on the clips screen. */
@RunWith(RobolectricTestRunner.class)
public class ClipDownloadTest {

    private StubServer server;
    /**
     * The application that permissions, started services and notifications are checked on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ShopTestSetup.login();
        // Storage permissions are granted before any screen or service starts.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsFromTheRulerAndListsTheSavedClip() throws Exception {
        // Position 1 of the device list is the device the screen opens: id 1002, titled North
        // Street Cashier, as asserted below.
        Intent intent = new Intent().putExtra("list", ShopTestSetup.devices()).putExtra("INTENT_TAG_POS", 1);
        VideoDownloadActivity screen = AppHost.launch(VideoDownloadActivity.class, intent);
        AppHost.until(() -> server.last("getDeviceDayRec") != null, 20000);
        AppHost.run(300);
        assertEquals("North Street Cashier", screen.getTitle().toString());
        assertEquals("1002", server.last("getDeviceDayRec").params.get("id"));
        // The day request carries today's date as yyyyMMdd, so the check holds on whatever day the
        // test runs.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), server.last("getDeviceDayRec").params.get("time"));

        View view = screen.findViewById(R.id.video_download_container);
        View ruler = view.findViewById(R.id.layout_video_time_view);
        // A down and an up at the same point make a tap on the ruler, which sets the start time
        // shown in the start-time text.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        String start = ((TextView) view.findViewById(R.id.layout_video_date_select_start_time)).getText().toString();
        // The five-minute button sets the end of the range 300000 ms after the start.
        AppHost.tap(view.findViewById(R.id.layout_video_select_time_five));
        AppHost.tap(view.findViewById(R.id.layout_video_download));
        // Waits until the download service has been started; the range request is read after this.
        AppHost.until(() -> shadowOf(app).peekNextStartedService() != null, 20000);
        Map<String, String> asked = server.last("ajax/startRecReqPlay").params;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals("1002", asked.get("id"));
        assertEquals(start, asked.get("startTime"));
        // End minus start must be exactly 300000 ms; for example, a start of 10:00:00 gives an end
        // of 10:05:00.
        assertEquals(format.parse(start).getTime() + 300000, format.parse(asked.get("endTime")).getTime());

        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric only records startService, so the service is built from the recorded intent
        // and its start command is run with start id 1.
        Robolectric.buildService(DownloadVideoService.class, started).create().startCommand(0, 1);
        NotificationManager notes = app.getSystemService(NotificationManager.class);
        // Polls for notification 1024 for at most 10 s of wall time, running the looper 100 ms per
        // round, because it appears only once the download has finished.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(notes).getNotification(1024) == null && System.currentTimeMillis() < end; ) {
            AppHost.run(100);
        }
        assertEquals(app.getString(R.string.video_download_success), shadowOf(shadowOf(notes).getNotification(1024)).getContentText());

        // Child 1 of the tab strip is the second tab, the list of saved clips.
        AppHost.tap(((ViewGroup) ((TabLayout) screen.findViewById(R.id.video_download_tabs)).getChildAt(0)).getChildAt(1));
        AppHost.until(() -> ShopTestSetup.count(screen.findViewById(R.id.video_download_container), R.id.fragment_cruise_template_recyclerview) == 1, 20000);
        View list = screen.findViewById(R.id.video_download_container);
        assertEquals(1, ShopTestSetup.count(list, R.id.fragment_cruise_template_recyclerview));
        View row = ShopTestSetup.row(list, R.id.fragment_cruise_template_recyclerview, 0);
        assertTrue(ShopTestSetup.texts(row).contains("North Street Cashier"));
        // Tapping the device name starts the replay screen, with the saved file's path in the data
        // extra.
        AppHost.tap(row.findViewById(R.id.item_video_download_device_name));
        Intent replay = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReplayActivity.class.getName(), replay.getComponent().getClassName());
        // the saved clip is camera 1002's recording as the stand-in serves it
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/clips/1002-20240507-1000.flv")),
                Files.readAllBytes(Paths.get(replay.getStringExtra("data"))));
        TextView total = AppHost.launch(ReplayActivity.class, replay).findViewById(R.id.tv_play_total);
        // The total label reads 00:00 until the clip's length is known; 05:00 matches the five
        // minutes requested.
        AppHost.until(() -> !"00:00".equals(total.getText().toString()), 5000);
        assertEquals("05:00", total.getText().toString());
    }

    @Test
    public void videosOfTheMediaStoreKeepWhatItTells() throws Exception {
        // The provider hands this path back in its row.
        MediaVideos.path = File.createTempFile("clip", ".mp4").getPath();
        // Registers MediaVideos under the media store's authority, so the loader's queries reach
        // it.
        Robolectric.setupContentProvider(MediaVideos.class, MediaStore.AUTHORITY);
        VideoInfoCache video = VideoMediaLoader.getInstance(app).loadAllVideos().get(0);
        // Id 7, the path, the name and duration 300000 all come from the provider's single row.
        assertEquals(7, video.getVideoId());
        assertEquals(MediaVideos.path, video.getPath());
        assertEquals("clip.mp4", video.getName());
        assertEquals(300000, video.getDuration());
    }

    @Test
    public void floatingToastShowsTheViewItIsGiven() {
        ReflectiveToast toast = new ReflectiveToast(app);
        TextView text = new TextView(app);
        toast.setView(text);
        toast.show();
        // show keeps the view that was set before it was called.
        assertSame(text, toast.getView());
    }

    /** Stands in for the system's media store: one video row. */
    public static class MediaVideos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the path before
         * registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row's values are positional, so the loader's projection must ask for seven
            // columns in matching order, or MatrixCursor.addRow throws.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{7, path, "clip.mp4", 2048L, 1715076000L, 300000L, "1280x720"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Reports video/mp4 for every uri.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update change no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
