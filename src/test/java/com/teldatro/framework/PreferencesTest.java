/*
 * Checks the typed key-value helpers that hold the app's settings and session. PreferenceHelper
 * works over a named SharedPreferences file. SharedCache is used by the server setting,
 * BaseApplication.initServices, ApiConfig and CookieUserStore. setUp passes SharedCache's "caches"
 * field name to AppHost.forget, and the second test does so again before initServices.
 */
package com.teldatro.framework;

import android.content.Context;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.session.CookieUserStore;
import com.teldatro.framework.cache.SharedCache;
import com.teldatro.framework.util.PreferenceHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** PreferenceHelper and SharedCache as the app keeps its settings and session in them. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.forget(SharedCache.class, "caches");
        context = RuntimeEnvironment.getApplication();
    }

    /** TELDATRO_APP.prefs (login, push, play screens): each value is read back as its type; the default while unset or removed. */
    @Test
    public void preferenceValuesAreReadBackByTheirType() {
        PreferenceHelper prefs = PreferenceHelper.getInstance("TELDATRO_APP.prefs");
        // getPreferences and getInstance for the same file name see the same values, and a key
        // that is not set gives the default.
        assertEquals(true, PreferenceHelper.getPreferences("TELDATRO_APP.prefs").get(context, "WifiKey", true));
        prefs.put(context, "USER_NAME", "ann@store.test");
        prefs.put(context, "WifiKey", false);
        // The put overload is chosen by the value's type, and get returns the type of its default,
        // so int, long and float come back unchanged.
        prefs.put(context, "count", 3);
        prefs.put(context, "since", 5L);
        prefs.put(context, "scale", 1.5f);
        assertEquals(false, PreferenceHelper.getPreferences("TELDATRO_APP.prefs").get(context, "WifiKey", true));
        assertEquals("ann@store.test", prefs.get(context, "USER_NAME", ""));
        assertEquals(3, prefs.get(context, "count", 0));
        assertEquals(5L, prefs.get(context, "since", 0L));
        assertEquals(1.5f, prefs.get(context, "scale", 0f));
        // The values land in the ordinary private SharedPreferences file of that name, which can
        // be read without the helper.
        assertEquals("ann@store.test", context.getSharedPreferences("TELDATRO_APP.prefs", Context.MODE_PRIVATE)
                .getString("USER_NAME", null));
        prefs.remove(context, "USER_NAME");
        assertEquals("", prefs.get(context, "USER_NAME", ""));
    }

    /** TeldatroCache: the chosen server outlives the process (initServices reads it), its history is a JSON array, the session is kept and cleared. */
    @Test
    public void serverSettingAndSessionAreKeptInTheCache() throws Exception {
        SharedCache.get(context, "TeldatroCache").put("BaseUrlKey", "127.0.0.1:9");
        SharedCache.get(context, "TeldatroCache").put("BaseUrlHistoryKey", new JSONArray().put("127.0.0.1:9"));
        AppHost.forget(SharedCache.class, "caches");
        ((BaseApplication) context).initServices();
        // The stored host and port become the base URL, with an http scheme in front and a service
        // path after.
        assertEquals("http://127.0.0.1:9/service/", ApiConfig.getInstance().getBaseUrl());
        SharedCache cache = SharedCache.get(context, "TeldatroCache");
        assertEquals("127.0.0.1:9", cache.getAsJSONArray("BaseUrlHistoryKey").getString(0));
        cache.put("BaseUrlHistoryKey", "127.0.0.1:9");
        // A plain string under the history key is not read as an array: getAsJSONArray gives null
        // rather than throwing.
        assertNull(cache.getAsJSONArray("BaseUrlHistoryKey"));

        User ann = new User();
        ann.setId(1);
        ann.setToken("token-ann");
        // Only the id and token are set, and only the token is checked after loading.
        CookieUserStore.getInstance(context).saveUser(context, ann);
        assertEquals("token-ann", CookieUserStore.getInstance(context).loadUser(context).getToken());
        CookieUserStore.getInstance(context).clearUser(context);
        // Clearing removes the CookiesKey entry from the same TeldatroCache, and loadUser then
        // gives null.
        assertNull(cache.getAsString("CookiesKey"));
        assertNull(CookieUserStore.getInstance(context).loadUser(context));
    }
}
