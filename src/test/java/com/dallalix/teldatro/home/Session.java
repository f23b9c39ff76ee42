package com.dallalix.teldatro.home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.model.User;

/** Saves a user of the stand-in's users file as LoginActivity.saveUserInfo does after a login. */
public final class Session {

    private Session() {
    }

    /** Logs in the user whose account is given (ann@store.test, bob@store.test) and returns it. */
    public static User login(String account) throws Exception {
        JSONArray users = JSON.parseArray(AppHost.data("users"));
        for (int i = 0; i < users.size(); i++) {
            if (account.equals(users.getJSONObject(i).getString("account"))) {
                return AppHost.signIn(i);
            }
        }
        throw new IllegalArgumentException(account);
    }

    public static User ann() throws Exception {
        return login("ann@store.test");
    }
}
