package com.dallalix.teldatro.workcircle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.api.AuthHelper;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.util.PrivilegeNavigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the work-circle, sign-in and ticket tests share: ann logged in, screens opened as the app does. */
public final class Staff {

    private Staff() {
    }

    /** Saves ann of the stand-in's users file as LoginActivity.saveUserInfo does. */
    public static User login() throws Exception {
        // A fresh start, as a new process has: the screens of earlier tests hear no more events
        // (their delayed logout work cancels every request), their timers are gone, and no click
        // of an earlier test (another clock) counts as a repeat.
        ReflectionHelpers.setStaticField(com.teldatro.framework.util.ToastUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(com.teldatro.framework.util.ClickUtils.class, "lastClickTime", 0L);
        AppHost.forget(com.teldatro.framework.xutils.DbManagerFactory.class, "managers");
        AppHost.forget(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        String users = new String(Files.readAllBytes(Paths.get("stubs/server/data/users.json")), StandardCharsets.UTF_8);
        User user = JSON.parseObject(JSON.parseArray(users).getJSONObject(0).getJSONObject("user").toJSONString(), User.class);
        Application app = RuntimeEnvironment.getApplication();
        CookieUserStore.getInstance(app).clearUser(app);
        CookieUserStore.getInstance(app).saveUser(app, user);
        AuthHelper.applyAuthToken(app, user);
        return user;
    }

    /** Stops the stand-in and forgets the stored user, so that later tests start logged out. */
    public static void done(StubServer server) throws Exception {
        server.stop();
        AppHost.forget(com.teldatro.framework.cache.SharedCache.class, "caches");
    }

    /** Opens the module of that number as the Apps tab does (PrivilegeNavigator.navigateByType). */
    public static Activity nav(int type) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PrivilegeNavigator.navigateByType(type, home);
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Runs the main looper until the condition holds (the data arrived), for at most the given time. */
    public static void until(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppHost.run(100);
        }
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            return AppHost.launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of every TextView under the view, joined by new lines. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** The first TextView under the view that shows the text, or null. */
    public static TextView withText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Lays the list out on a phone-sized screen and returns its item count. */
    public static int count(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getAdapter().getItemCount();
    }
}
