// Stand-in for the shrunk log helper com.e.b.a (orhanobut-Logger/KLog style; no artifact on Maven Central holds this name), kept under its shrunk name: writes to android.util.Log.
package com.e.b;

import android.util.Log;

public class a_2 {

    private static final String TAG = "Logger";

    public static void b(Object object) {
        Log.d(TAG, String.valueOf(object));
    }

    public static void b(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, args.length == 0 ? message : String.format(message, args));
    }
}
