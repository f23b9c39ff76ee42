// Stand-in for the com.logger.core.Logger log facade (no artifact on Maven Central holds this name): writes to android.util.Log.
package com.logger.core;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
