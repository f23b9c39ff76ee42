// Stand-in for the com.logging.util.Logger log facade (no artifact on Maven Central holds this name): writes to android.util.Log.
package com.logging.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void log(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
