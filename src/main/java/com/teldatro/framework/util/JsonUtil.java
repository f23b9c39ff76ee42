package com.teldatro.framework.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 解析工具类 (Gson)
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    private JsonUtil() {
    }

    /**
     * Parses the JSON text into the given type. Malformed text gives null.
     */
    public static Object fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.e("JsonUtil", "fromJson: " + e.getMessage());
            return null;
        }
    }
}
