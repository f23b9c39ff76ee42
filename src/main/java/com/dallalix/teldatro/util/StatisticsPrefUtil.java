/*
 * Reads and writes string values in private SharedPreferences, either in the fixed file named by
 * PREF_FILE_NAME or in a file the caller names, and can remove the USERACTION key from such a
 * file. Writes use apply, so memory is updated at once and the disk write happens in the
 * background.
 */
package com.dallalix.teldatro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StatisticsPrefUtil {

    public static final String PREF_FILE_NAME = "mendian";

    public static final String STATISTICS_PREF_KEY = "PREF_STATISTICS";

    public static String getPrefString(Context context, String key, String defauleValue) {

        SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

        return sp.getString(key, defauleValue);
    }

    public static void putPrefString(Context context, String key, String defauleValue) {

        SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

        // In the put methods, defauleValue is the value stored, not a default.
        sp.edit().putString(key, defauleValue).apply();
    }

    public static String getPrefStringFromFile(Context context, String filePath, String key, String defauleValue) {

        SharedPreferences sp = context.getSharedPreferences(filePath, Context.MODE_PRIVATE);

        return sp.getString(key, defauleValue);
    }

    public static void putPrefStringToFile(Context context, String filePath, String key, String defauleValue) {


        SharedPreferences sp = context.getSharedPreferences(filePath, Context.MODE_PRIVATE);

        sp.edit().putString(key, defauleValue).apply();
    }



    public static void clearUserAction(Context context, String filePath) {


        SharedPreferences sp = context.getSharedPreferences(filePath, Context.MODE_PRIVATE);

        // Only the USERACTION key is removed; every other key in that file stays.
        sp.edit().remove("USERACTION").apply();
    }

}
