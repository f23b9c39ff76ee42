package com.teldatro.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 工具类
 * <p>
 * One helper per preference file name. Values are stored and read by the type of the value (or
 * of the default value): String, Integer, Boolean, Float and Long; any other object is stored
 * as its toString().
 */
public class PreferenceHelper {

    private static final Map<String, PreferenceHelper> helpers = new HashMap<>();

    private final String fileName;

    private PreferenceHelper(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The helper for the preference file of that name; the same instance on every call.
     */
    public static synchronized PreferenceHelper getInstance(String fileName) {
        PreferenceHelper helper = helpers.get(fileName);
        if (helper == null) {
            helper = new PreferenceHelper(fileName);
            helpers.put(fileName, helper);
        }
        return helper;
    }

    public static PreferenceHelper getPreferences(String fileName) {
        return getInstance(fileName);
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The stored value, read as the type of defaultValue; defaultValue when the key is not set.
     * A null default reads a String.
     */
    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else {
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
    }

    public void remove(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }
}
