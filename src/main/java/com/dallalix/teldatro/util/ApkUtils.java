/*
 * Hands an APK file to the system installer.
 */
package com.dallalix.teldatro.util;

import android.content.Context;
import android.content.Intent;

import com.teldatro.framework.xutils.common.util.FileUriUtils;

import java.io.File;

public class ApkUtils {

    /**
     * Opens the system installer for the APK at apkPath.
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUriUtils.getUriForFile(context, new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer, and the read grant
        // lets the installer open the uri from FileUriUtils.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
