// Stand-in for the com.util.logger.Logger log facade (no artifact on Maven Central holds this name): writes to android.util.Log.
package com.util.logger;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void log(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
