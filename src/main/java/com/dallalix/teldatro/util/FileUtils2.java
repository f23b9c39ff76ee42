package com.dallalix.teldatro.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.dallalix.teldatro.session.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local files: existence, copies, deletion, the media scanner and paths of picked content.
 */
public class FileUtils2 {

    /**
     * Folder of the images the user saves from the image viewer.
     */
    public static final String SAVE_DIR = Constants.StoragePaths.OVO_IMAGE_DIR;

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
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
}
