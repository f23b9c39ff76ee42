// Stand-in for the com.log.util.Logger log facade (no artifact on Maven Central holds this name): writes to android.util.Log.
package com.log.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, Object... msgs) {
        StringBuilder text = new StringBuilder();
        for (Object msg : msgs) {
            text.append(msg);
        }
        Log.d(tag, text.toString());
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
