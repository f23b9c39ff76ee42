package com.dallalix.teldatro.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.view.View;

import com.dallalix.teldatro.result.listobj.CruiseShopParentListPic;
import com.dallalix.teldatro.session.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Files and bitmaps for uploads: image files picked or shot on the device, bitmaps decoded from
 * them at a bounded size, and the base64 text of files sent inside JSON. Also local files:
 * existence, copies, deletion, the media scanner, paths of picked content and of files in the
 * cache folder.
 */
public class FileUtils {

    /**
     * Longest side, in pixels, of a bitmap decoded by decodeBitmap.
     */
    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * Folder of the images the user saves from the image viewer.
     */
    public static final String SAVE_DIR = Constants.StoragePaths.OVO_IMAGE_DIR;

    /**
     * The file at path for an upload, or null when there is none.
     */
    public static File getFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /**
     * The files that exist among the paths, in their order.
     */
    public static List<File> toFileList(List<String> paths) {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            File file = getFile(path);
            if (file != null) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * The local files of the patrol pictures; pictures already on the server have no local file
     * and are left out.
     */
    public static List<File> picsToFiles(List<CruiseShopParentListPic> pics) {
        List<File> files = new ArrayList<>();
        for (CruiseShopParentListPic pic : pics) {
            File file = getFile(pic.getUrl());
            if (file != null) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Decodes the image file, scaled down by a power of two so that neither side is much above
     * MAX_IMAGE_SIDE.
     */
    public static Bitmap decodeBitmap(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + path);
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode: " + path);
        }
        return bitmap;
    }

    public static Bitmap decodeBitmap(File file) throws IOException {
        return decodeBitmap(file.getPath());
    }

    /**
     * Width and height of the image file, both 0 when it cannot be read.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * A new image path: in the upload folder for type 0, in the temp folder otherwise. The folder
     * is created when missing.
     */
    public static String createImagePath(int type) {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        String dir = type == 0 ? Constants.StoragePaths.UPLOAD_DIR : Constants.StoragePaths.TEMP_DIR;
        new File(dir).mkdirs();
        return dir + "teldatro_image_" + timeStamp + ".jpg";
    }

    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        saveJpeg(bitmap, path, 100);
    }

    private static void saveJpeg(Bitmap bitmap, String path, int quality) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("compress failed: " + path);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * The bitmap with the text written under it, centred, within textWidth. The bitmap must leave
     * room below its picture for the text.
     *
     * @param textSize text size in dp
     */
    public static Bitmap addTextToBitmap(Context context, Bitmap bitmap, String text, int textSize, int textColor, int textWidth) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize * context.getResources().getDisplayMetrics().density);
        StaticLayout layout = new StaticLayout(text, textPaint, textWidth - 20, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        Canvas canvas = new Canvas(result);
        canvas.translate(10, result.getHeight() - layout.getHeight() - 20);
        layout.draw(canvas);
        return result;
    }

    /**
     * The view as it is drawn now. The view must have been laid out.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public interface SaveCallback {
        /**
         * @param fileUrl  path of the saved image
         * @param fileName its file name
         */
        void onSaved(String fileUrl, String fileName);

        void onFailure();
    }

    /**
     * Lays the view out at the given size, which need not be attached to a window, and saves it as
     * a JPEG in the temp folder.
     */
    public static void saveViewAsImage(View view, int width, int height, SaveCallback callback) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        String path = createImagePath(1);
        try {
            saveBitmap(captureView(view), path);
            callback.onSaved(path, new File(path).getName());
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    /**
     * The contents of the file as base64 text on one line, or null when it cannot be read.
     */
    public static String encodeFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes a reduced copy of the image at path into the temp folder, under the same name, and
     * returns that name for encodeFileName, or null when the copy cannot be made. The original is
     * kept as it is.
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        try {
            saveJpeg(decodeBitmap(path), Constants.StoragePaths.TEMP_DIR + name, 80);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return name;
    }

    /**
     * The base64 text of the reduced copy that getFileName made.
     */
    public static String encodeFileName(String fileName) {
        return encodeFile(Constants.StoragePaths.TEMP_DIR + fileName);
    }

    public static boolean exists(String path) {
        return getFile(path) != null;
    }

    /**
     * A new, not yet written image file in SAVE_DIR, named by the current time.
     */
    public static File createImageFile() {
        File dir = new File(SAVE_DIR);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Tells the media scanner about the file, so galleries show it.
     */
    public static void scanFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * Copies the file; false when it could not be read or written.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        try {
            return copy(new FileInputStream(fromPath), new File(toPath));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The file path behind a picked uri: the path of a file uri, or the DATA column of a media
     * content uri. Null when the provider gives none.
     */
    public static String getPath(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * For content that has no file path: copies it into the cache folder under its display name
     * and returns the copy's path, or null when it cannot be read.
     */
    public static String resolvePath(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(Constants.StoragePaths.CACHE_DIR);
        dir.mkdirs();
        File target = new File(dir, new File(name).getName());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in != null && copy(in, target)) {
                return target.getPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean copy(InputStream in, File target) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Path of a file of that name in the cache folder, or null when the folder cannot be made.
     */
    public static String getFilePath(String fileName) {
        File dir = new File(Constants.StoragePaths.CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, fileName).getPath();
    }
}
