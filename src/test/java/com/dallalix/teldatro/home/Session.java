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

    /** Logs in the user whose account is given (ann@store.test, bob@store.test) and returns it. */
    public static User login(String account) throws Exception {
        String users = new String(Files.readAllBytes(Paths.get("stubs/server/data/users.json")), "UTF-8");
        for (Object o : JSON.parseArray(users)) {
            JSONObject entry = (JSONObject) o;
            if (account.equals(entry.getString("account"))) {
                User user = JSON.parseObject(entry.getJSONObject("user").toJSONString(), User.class);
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
