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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the shop, device and alarm tests share: a logged-in user and the local shop table. */
public final class ShopTestSetup {

    private ShopTestSetup() {
    }

    /** Saves ann as the logged-in user, as LoginActivity.saveUserInfo does with the login reply. */
    public static User login() throws Exception {
        return login(0);
    }

    /** Saves the user at that index of the stand-in's users file (0 ann, 1 bob, who holds only VIDEO). */
    public static User login(int index) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh start, as a new process has: the fast-click guards (ButterKnife's too, re-enabled by
        // a posted runnable the test may not have run), the open databases, the event bus's
        // subscribers and the activity stack outlive a test in this JVM
        AppHost.freshClicks();
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        AppHost.forget(com.teldatro.framework.xutils.DbManagerFactory.class, "managers");
        AppHost.forget(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        AppHost.forget(com.dallalix.teldatro.ActivityStack.class, "activities");
        guard();
        String users = AppHost.data("users");
        JSONObject ann = JSON.parseArray(users).getJSONObject(index).getJSONObject("user");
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
                AppHost.data("getUserDevices")).getResponseEntity().getList());
    }

    /** Runs the GetShopService that the app started (or starts it), filling the local shop table. */
    public static void runShopService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GetShopService.class, started != null ? started : new Intent(app, GetShopService.class))
                .create().startCommand(0, 0);
        AppHost.run(1500);
    }

    /** Addresses other than this machine that the app tried to reach since guard() (none may be called). */
    public static final java.util.List<String> outside = java.util.Collections.synchronizedList(new ArrayList<String>());

    /**
     * Routes every connection that asks the proxy selector (URL connections, OkHttp, plain sockets)
     * to a closed port of this machine unless it goes to 127.0.0.1, and notes the address: the
     * map and location libraries' own servers are never reached.
     */
    public static void guard() {
        outside.clear();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                String host = uri.getHost();
                if (host == null || host.equals("127.0.0.1") || host.equals("localhost")) {
                    return java.util.Collections.singletonList(java.net.Proxy.NO_PROXY);
                }
                outside.add(uri.toString());
                java.net.Proxy.Type type = uri.getScheme().startsWith("http") ? java.net.Proxy.Type.HTTP : java.net.Proxy.Type.SOCKS;
                return java.util.Collections.singletonList(new java.net.Proxy(type, new java.net.InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException ioe) {
            }
        });
    }

    /** Puts the device on Wi-Fi (the player opens at once) or on mobile data (it asks first). */
    public static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** The position of the first row of that list whose texts hold the text, or -1. */
    public static int find(View root, int id, String text) {
        for (int i = 0; i < count(root, id); i++) {
            if (texts(row(root, id, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The home screen on its shops tab, with the shop list the tab's GetShopService fetched. */
    public static View shopTab(com.dallalix.teldatro.ui.HomeActivity home) {
        home.findViewById(com.dallalix.teldatro.R.id.home_tab_shop).performClick();
        AppHost.run(500);
        runShopService();
        return home.getSupportFragmentManager().findFragmentByTag("ShopFragment").getView();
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

    /** The row at that position of the RecyclerView with that id: the list scrolls to it and lays it out. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(View root, int id, int position) {
        RecyclerView list = list(root, id);
        list.scrollToPosition(position);
        list = list(root, id);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.Adapter adapter = list.getAdapter();
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }
}
