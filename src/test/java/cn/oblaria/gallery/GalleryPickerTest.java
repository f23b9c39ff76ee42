/*
 * Drives the gallery picker end to end under Robolectric. setUp registers MediaImages under the
 * media store's authority and adds four image rows. Each test starts a pick through GalleryHelper,
 * open() launches the picker activity that pick started and waits for its grid to fill, and then
 * taps or camera results are fed in. The shared callback turns every hand-back into one line of
 * results. The GalleryHelper call has to come before open(), because open() reads the activity the
 * application started next.
 */
package cn.oblaria.gallery;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.home.Views;
import com.dallalix.teldatro.session.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.oblaria.gallery.model.GalleryImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker as GalleryHelper opens it: it lists the media store's images and hands back the picked ones. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest {

    /**
     * Filled only by callback, with one entry per hand-back or failure. JUnit makes a new instance
     * for each test, so index 0 is always the current test's first result.
     */
    private final List<String> results = new ArrayList<>();

    private final GalleryPicker.ResultCallback callback = new GalleryPicker.ResultCallback() {
        @Override
        public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
            // Records the request code, the original flag, then each image's path and width x
            // height in the order handed back, for example "23333 false /sdcard/DCIM/old.jpg
            // 640x480".
            StringBuilder text = new StringBuilder(requestCode + " " + isOriginal);
            for (GalleryImage image : resultList) {
                text.append(' ').append(image.getPath()).append(' ').append(image.getWidth()).append('x').append(image.getHeight());
            }
            results.add(text.toString());
        }

        @Override
        public void onHandlerFailure(int requestCode, String errorMsg) {
            // Failures go into the same list, so a test that expects a success string fails
            // visibly when a failure arrives.
            results.add(requestCode + " failure " + errorMsg);
        }
    };

    @Before
    public void setUp() {
        // Must run before any insert, because the content resolver routes EXTERNAL_CONTENT_URI to
        // whichever provider holds MediaStore.AUTHORITY, here the in-memory MediaImages.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        // By modified time the newest-first grid order is big (3000), new (2000), old (1000),
        // first (500), so positions 0 to 3 are these files. Only big.jpg is 3 MB; the others are a
        // few KB.
        image("/sdcard/DCIM/old.jpg", 1000, 640, 480, 1024);
        image("/sdcard/DCIM/big.jpg", 3000, 4000, 3000, 3 * 1024 * 1024);
        image("/sdcard/DCIM/new.jpg", 2000, 800, 600, 2048);
        image("/sdcard/DCIM/first.jpg", 500, 320, 240, 512);
    }

    /** ChatActivity's pick (several, original offered, a size limit): newest first, too large ones refused, at most maxSize. */
    @Test
    public void picksSeveralImagesWithinTheLimits() {
        // Allows at most two images, offers the original choice and sets a size limit of 1f. Of
        // the taps on positions 0 to 3, big.jpg at 3 MB is refused as too large, new.jpg and
        // old.jpg fill the two slots, and first.jpg is refused because the maximum has been
        // reached.
        GalleryHelper.selectImagesWithOptions(2, true, 1f, callback);
        GalleryPickerActivity picker = open();
        // content() returns the picker's layout root, whose child 1 is the grid and child 0 is the
        // title bar.
        GridView grid = (GridView) content(picker).getChildAt(1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 3, 3);
        // The title bar's last two children are the original checkbox and the Done button.
        // Checking the box makes the original flag in the hand-back true.
        ViewGroup titleBar = (ViewGroup) content(picker).getChildAt(0);
        ((CheckBox) titleBar.getChildAt(titleBar.getChildCount() - 2)).setChecked(true);
        TextView done = (TextView) titleBar.getChildAt(titleBar.getChildCount() - 1);
        // Shows the selected count over the maximum, proving that only two of the four taps were
        // kept.
        assertEquals("Done(2/2)", done.getText().toString());
        done.performClick();
        // The images come back in the order they were tapped, new then old, which here is also the
        // grid order.
        assertEquals("23333 true /sdcard/DCIM/new.jpg 800x600 /sdcard/DCIM/old.jpg 640x480", results.get(0));
        // Done both hands the list back and closes the picker.
        assertTrue(picker.isFinishing());
    }

    /** The single pick (sign-in, profile screens): one tap hands the image back. */
    @Test
    public void picksOneImageWithOneTap() {
        // No count or limit is given, and the picker hands the image back on the first tap without
        // a Done step.
        GalleryHelper.openGallery(callback);
        GalleryPickerActivity picker = open();
        ((GridView) content(picker).getChildAt(1)).performItemClick(null, 2, 2);
        // Position 2 is old.jpg in newest-first order. The flag is false because no original
        // choice was offered.
        assertEquals("23333 false /sdcard/DCIM/old.jpg 640x480", results.get(0));
    }

    /**
     * The picker's camera button (problem report's pick): the camera gets a content address of the app's
     * file provider, writes the photo there and the photo is handed back; a cancelled camera hands back nothing.
     */
    @Test
    public void cameraButtonHandsBackThePhotoTakenThroughTheFileProvider() throws Exception {
        // Without this, the photo path the picker builds and the FileProvider's roots could name
        // different storage folders, and the provider would not map the file.
        AppHost.oneStorage();
        // A made-up camera app is registered for ACTION_IMAGE_CAPTURE in the DEFAULT category, so
        // the picker's capture intent resolves to an activity in the test's package manager.
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        // Only one image is allowed, so the photo is expected in results as soon as the camera
        // result arrives.
        GalleryHelper.selectImages(1, callback);
        GalleryPickerActivity picker = open();
        AppHost.tap(Views.find(content(picker), "Camera"));
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        // After a cancelled camera result, results must stay empty, so no failure is reported
        // either.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(results.isEmpty());

        AppHost.tap(Views.find(content(picker), "Camera"));
        camera = shadowOf(picker).getNextStartedActivityForResult();
        // The picker passes the photo's location in EXTRA_OUTPUT. The scheme and authority check
        // shows it is a content Uri of the app's FileProvider (package name plus ".fileprovider")
        // and not a file Uri.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.dallalix.teldatro.fileprovider", output.getScheme() + "://" + output.getAuthority());
        // Plays the camera's part by writing a 40x30 JPEG through that Uri, so the 40x30 size
        // handed back later must come from the written file.
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null data intent matches a camera that writes to EXTRA_OUTPUT and returns no data of
        // its own.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String photo = results.get(0);
        // Only the prefix and suffix are checked, because the test does not fix the middle of the
        // file name.
        assertTrue(photo, photo.startsWith("23333 false " + Constants.StoragePaths.CAMERA_DIR + "IMG_") && photo.endsWith(".jpg 40x30"));
    }

    private GalleryPickerActivity open() {
        // GalleryHelper starts the picker from the application context, so the intent is read from
        // the application's shadow and not from an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GalleryPickerActivity picker = AppHost.launch(GalleryPickerActivity.class, intent);
        GridView grid = (GridView) content(picker).getChildAt(1);
        // The images load asynchronously, so the looper is run in 50 ms steps, at most 100 times,
        // until the grid has items.
        for (int i = 0; i < 100 && grid.getCount() == 0; i++) {
            AppHost.run(50);
        }
        // All four added rows must be listed, including big.jpg, so the size limit acts on taps
        // and not on what is shown.
        assertEquals(4, grid.getCount());
        return picker;
    }

    private static ViewGroup content(GalleryPickerActivity picker) {
        // The first child of android.R.id.content is the root of the picker's own layout.
        return (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The values go into the MediaImages columns of the same names. size is in bytes, for example
     * 3 * 1024 * 1024 for big.jpg.
     */
    private static void image(String path, long modified, int width, int height, long size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        values.put(MediaStore.Images.Media.WIDTH, width);
        values.put(MediaStore.Images.Media.HEIGHT, height);
        values.put(MediaStore.Images.Media.SIZE, size);
        // The insert goes through the resolver, so it reaches MediaImages only after setUp has
        // registered it.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Stands in for the system's media store: image rows in an in-memory table. */
    public static class MediaImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database, so each provider instance starts with no
            // rows.
            db = SQLiteDatabase.create(null);
            // The column names are the media store's own (_data, date_modified, width, height,
            // _size), so the picker's projections, selections and sort orders work on them
            // unchanged.
            db.execSQL("CREATE TABLE images (_data TEXT, date_modified INTEGER, width INTEGER, height INTEGER, _size INTEGER)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given Uri with SQLite's row id appended, or with -1 appended when the
            // insert fails.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The Uri is ignored, so every query runs on the one images table. The caller's
            // projection, selection, arguments and sort order are passed straight to SQLite.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as JPEG, which matches the .jpg paths that setUp adds.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
