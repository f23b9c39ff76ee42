package com.dallalix.teldatro.membership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.api.AuthHelper;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.util.PrivilegeNavigator;
import com.dallalix.teldatro.util.StatisticsPrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the membership tests: Ann logged in as LoginActivity saves her, the app's ways in. */
final class Member {

    private Member() {
    }

    static void loginAnn() throws Exception {
        login(0);
    }

    /** Saves a user of the stand-in's users file (0 Ann, 1 Bob) as LoginActivity.saveUserInfo does. */
    static void login(int index) throws Exception {
        JSONObject entry = (JSONObject) JSON.parseArray(data("users")).get(index);
        User user = JSON.parseObject(entry.getJSONObject("user").toJSONString(), User.class);
        Context app = RuntimeEnvironment.getApplication();
        CookieUserStore.getInstance(app).clearUser(app);
        CookieUserStore.getInstance(app).saveUser(app, user);
        AuthHelper.applyAuthToken(app, user);
    }

    /** The shop the member screens remember per user ("id,name" under the token). */
    static void rememberShop(String idAndName) {
        StatisticsPrefUtil.putPrefStringToFile(RuntimeEnvironment.getApplication(), "membership_shared_preference", "token-ann", idAndName);
    }

    static String data(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + name + ".json")), "UTF-8");
    }

    /** The intent nav(n) (PrivilegeNavigator, the module grid) starts. */
    static Intent nav(int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivilegeNavigator.navigateByType(type, host);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Lays the list out and returns the text of a view of its row. */
    static String rowText(RecyclerView list, int row, int viewId) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = AppHost.launch(type, intent);
        AppHost.run(1500);
        return activity;
    }
}
