package com.teldatro.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * 键值缓存, kept in the SharedPreferences file of the cache name, so it outlives the process.
 */
public class SharedCache {

    private static final Map<String, SharedCache> caches = new HashMap<>();

    private final SharedPreferences preferences;

    private SharedCache(Context context, String cacheName) {
        preferences = context.getApplicationContext().getSharedPreferences(cacheName, Context.MODE_PRIVATE);
    }

    /**
     * The cache of that name; the same instance on every call.
     */
    public static synchronized SharedCache get(Context context, String cacheName) {
        SharedCache cache = caches.get(cacheName);
        if (cache == null) {
            cache = new SharedCache(context, cacheName);
            caches.put(cacheName, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Stored as the array's JSON text.
     */
    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    /**
     * The stored text, or null when the key is not set.
     */
    public String getAsString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * The stored text parsed as a JSON array; null when the key is not set or the text is not an
     * array.
     */
    public JSONArray getAsJSONArray(String key) {
        String json = getAsString(key);
        if (json == null) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
