package com.dallalix.teldatro.shops;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.api.AuthHelper;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.services.GetShopService;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.tencentlive.live.LiveSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the shop, device and alarm tests share: a logged-in user and the local shop table. */
public final class Jobs {

    private Jobs() {
    }

    /** The stand-in's data file of that action. */
    public static String data(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + name + ".json")), StandardCharsets.UTF_8);
    }

    /** Saves ann as the logged-in user, as LoginActivity.saveUserInfo does with the login reply. */
    public static User login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String users = data("users");
        JSONObject ann = JSON.parseArray(users).getJSONObject(0).getJSONObject("user");
        String reply = "{\"result\":\"ok\",\"data\":{\"data\":" + ann.toJSONString() + "}}";
        User user = ResponseParser.parseUserLogin(app, reply).getResponseEntity().getData();
        CookieUserStore.getInstance(app).clearUser(app);
        CookieUserStore.getInstance(app).saveUser(app, user);
        AuthHelper.applyAuthToken(app, user);
        LiveSession.getInstance().setToken(user.getToken());
        return user;
    }

    /** The cameras of shop 101 as the device list reads them from the stand-in. */
    public static ArrayList<Device> devices() throws Exception {
        return new ArrayList<>(ResponseParser.getInstance().parseDeviceList(RuntimeEnvironment.getApplication(),
                data("getUserDevices")).getResponseEntity().getList());
    }

    /** Runs the GetShopService that the app started (or starts it), filling the local shop table. */
    public static void runShopService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GetShopService.class, started != null ? started : new Intent(app, GetShopService.class))
                .create().startCommand(0, 0);
        AppHost.run(1500);
    }

    /** Puts the device on Wi-Fi (the player opens at once) or on mobile data (it asks first). */
    public static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** The texts of every TextView under the view, joined by new lines. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** The RecyclerView with that id under the view, laid out tall enough to hold its rows. */
    public static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    /** The item count of the RecyclerView with that id under the view. */
    public static int count(View root, int id) {
        return list(root, id).getAdapter().getItemCount();
    }

    /** The row at that position of the RecyclerView with that id, bound by its adapter as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(View root, int id, int position) {
        RecyclerView list = list(root, id);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
