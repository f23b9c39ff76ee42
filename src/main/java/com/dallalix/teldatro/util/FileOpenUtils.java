/*
 * Each public method fixes a MIME type and passes the path to open, which builds one ACTION_VIEW
 * intent so the system offers an app for that type.
 */
package com.dallalix.teldatro.util;

import android.app.Activity;
import android.content.Intent;

import com.teldatro.framework.xutils.common.util.FileUriUtils;

import java.io.File;

/**
 * Opens a downloaded course file in an app that shows its type.
 */
public class FileOpenUtils {

    public static void openPdf(Activity activity, String path) {
        open(activity, path, "application/pdf");
    }

    public static void openPpt(Activity activity, String path) {
        open(activity, path, "application/vnd.ms-powerpoint");
    }

    public static void openWord(Activity activity, String path) {
        open(activity, path, "application/msword");
    }

    public static void openExcel(Activity activity, String path) {
        open(activity, path, "application/vnd.ms-excel");
    }

    /**
     * The wildcard type lets any image viewer match, whatever the image format.
     */
    public static void openImage(Activity activity, String path) {
        open(activity, path, "image/*");
    }

    private static void open(Activity activity, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUriUtils.getUriForFile(activity, new File(path)), mimeType);
        // Nothing is caught here: when no installed app handles the type, startActivity throws
        // ActivityNotFoundException to the caller.
        activity.startActivity(intent);
    }
}
