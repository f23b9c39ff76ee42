// Stand-in for the com.debug.log.Logger log facade (no artifact on Maven Central holds this name): writes to android.util.Log.
package com.debug.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void log(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
