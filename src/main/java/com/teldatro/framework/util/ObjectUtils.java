package com.teldatro.framework.util;

import com.google.gson.Gson;

/**
 * 对象工具类
 */
public class ObjectUtils {

    private static final Gson gson = new Gson();

    private ObjectUtils() {
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean isEquals(Object actual, Object expected) {
        return actual == expected || (actual != null && actual.equals(expected));
    }

    /**
     * The object's fields as JSON text (Gson, so JsonUtil.fromJson reads it back).
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
