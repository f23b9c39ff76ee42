// Stand-in for the com.logger.util.Logger log facade (no artifact on Maven Central holds this name): writes to android.util.Log.
package com.logger.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, msg);
    }
}
