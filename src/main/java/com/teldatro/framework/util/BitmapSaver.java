package com.teldatro.framework.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片保存及文件读写工具类
 */
public class BitmapSaver {

    private static final String TAG = BitmapSaver.class.getSimpleName();

    /**
     * Quality used when no quality is given.
     */
    private static final int DEFAULT_QUALITY = 100;

    private BitmapSaver() {
    }

    /**
     * A name made from the current time, e.g. "IMG_20240131_154502_123.png" for "png".
     */
    public static String createFileName(String extension) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return "IMG_" + time + "." + extension;
    }

    /**
     * Saves the bitmap as dir + fileName and asks the media scanner to add it to the gallery.
     * Returns the file, or null when it could not be written.
     */
    public static File saveBitmap(Context context, String fileName, String dir, Bitmap bitmap) {
        File file = new File(dir, fileName);
        if (!saveBitmap(file.getPath(), bitmap)) {
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        return saveBitmap(path, bitmap, DEFAULT_QUALITY);
    }

    /**
     * Writes the bitmap to path, creating the folders on the way. A path ending in ".png" is
     * written as PNG, any other as JPEG with the given quality (0 to 100). Returns false when
     * the bitmap is null or the file could not be written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = createFile(path);
        Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean compressed = bitmap.compress(format, quality, out);
            out.flush();
            return compressed;
        } catch (IOException e) {
            LogUtils.e(TAG, "saveBitmap " + path + ": " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    /** The file at path, its folder made: a camera given the file's Uri writes there but makes no folder. */
    public static File toFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * The file at path, created (with its folders) when it is not there yet.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.e(TAG, "createFile " + path + ": " + e.getMessage());
            }
        }
        return file;
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * Deletes everything inside the folder at path, sub-folders included; the folder itself
     * stays.
     */
    public static void deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * Size of all files under the folder (or of the file itself) in megabytes.
     */
    public static double getFolderSize(File file) {
        return getSize(file) / (1024.0 * 1024.0);
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * The whole file as UTF-8 text, or null when it is missing or unreadable.
     */
    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtils.e(TAG, "readFile " + file.getPath() + ": " + e.getMessage());
            return null;
        } finally {
            close(reader);
        }
    }

    /**
     * Replaces the file's content with the UTF-8 text, creating the file and its folders.
     */
    public static boolean writeFile(String path, String content) {
        File file = createFile(path);
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8);
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "writeFile " + path + ": " + e.getMessage());
            return false;
        } finally {
            close(writer);
        }
    }

    /**
     * The last part of a path, e.g. "a/b/c.txt" gives "c.txt".
     */
    public static String resolveFileName(String fileName) {
        return new File(fileName).getName();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
