/*
 * Shows a message to the user as a toast, either as a text or as a string resource. The duration
 * is short unless one is given, and each call shows a new toast at once.
 */
package com.dallalix.teldatro.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        // Toast resolves the resource id itself, so no string lookup is needed here.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
