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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/** What the work-circle, sign-in and ticket tests share: ann logged in, screens opened as the app does. */
public final class Staff {

    private Staff() {
    }

    /** Saves ann of the stand-in's users file as LoginActivity.saveUserInfo does. */
    public static User login() throws Exception {
        // A fresh start: no click of an earlier test (another clock) counts as a repeat.
        java.lang.reflect.Field lastClick = com.teldatro.framework.util.ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        String users = new String(Files.readAllBytes(Paths.get("stubs/server/data/users.json")), StandardCharsets.UTF_8);
        User user = JSON.parseObject(JSON.parseArray(users).getJSONObject(0).getJSONObject("user").toJSONString(), User.class);
        Application app = RuntimeEnvironment.getApplication();
        CookieUserStore.getInstance(app).clearUser(app);
        CookieUserStore.getInstance(app).saveUser(app, user);
        AuthHelper.applyAuthToken(app, user);
        return user;
    }

    /** Opens the module of that number as the Apps tab does (PrivilegeNavigator.navigateByType). */
    public static Activity nav(int type) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PrivilegeNavigator.navigateByType(type, home);
        return open(shadowOf(home).getNextStartedActivity());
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
