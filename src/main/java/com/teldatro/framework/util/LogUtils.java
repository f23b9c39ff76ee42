/*
 * Thin wrappers over android.util.Log at debug, info and error level. Several names share a level:
 * log, print, d, debug and logDebug all end in Log.d, and info ends in Log.i.
 */
package com.teldatro.framework.util;

import android.util.Log;

/**
 * 日志工具类
 * <p>
 * A null message is logged as "null".
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * FileUtils calls this to report asset read failures.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
