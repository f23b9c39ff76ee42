package com.dallalix.teldatro.home;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallalix.teldatro.api.AuthHelper;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Saves a user of the stand-in's users file as LoginActivity.saveUserInfo does after a login. */
public final class Session {

    private Session() {
    }

    /**
     * The clock starts anew in each test while the app's "last click" times are static: they are
     * cleared as in a new process, so a first tap is not taken for a repeat.
     */
    public static void freshClicks() throws Exception {
        for (Class<?> c : new Class<?>[]{com.teldatro.framework.util.ToastUtils.class, com.teldatro.framework.util.ClickUtils.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        }
    }

    /** Logs in the user whose account is given (ann@store.test, bob@store.test) and returns it. */
    public static User login(String account) throws Exception {
        String users = new String(Files.readAllBytes(Paths.get("stubs/server/data/users.json")), "UTF-8");
        for (Object o : JSON.parseArray(users)) {
            JSONObject entry = (JSONObject) o;
            if (account.equals(entry.getString("account"))) {
                User user = JSON.parseObject(entry.getJSONObject("user").toJSONString(), User.class);
                freshClicks();
                Context app = RuntimeEnvironment.getApplication();
                CookieUserStore.getInstance(app).clearUser(app);
                CookieUserStore.getInstance(app).saveUser(app, user);
                AuthHelper.applyAuthToken(app, user);
                return user;
            }
        }
        throw new IllegalArgumentException(account);
    }

    public static User ann() throws Exception {
        return login("ann@store.test");
    }
}
