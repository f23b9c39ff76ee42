package com.dallalix.teldatro.workcircle;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.model.User;

import stubserver.StubServer;

/** What the work-circle, sign-in and ticket tests share: ann logged in, screens opened as the app does. */
public final class Staff {

    private Staff() {
    }

    /** Saves ann of the stand-in's users file as LoginActivity.saveUserInfo does. */
    public static User login() throws Exception {
        // A fresh start, as a new process has: the screens of earlier tests hear no more events
        // (their delayed logout work cancels every request), their timers are gone, and no click
        // of an earlier test (another clock) counts as a repeat.
        AppHost.forget(com.teldatro.framework.xutils.DbManagerFactory.class, "managers");
        AppHost.forget(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        return AppHost.signIn(0);
    }

    /** Stops the stand-in and forgets the stored user, so that later tests start logged out. */
    public static void done(StubServer server) throws Exception {
        server.stop();
        AppHost.forget(com.teldatro.framework.cache.SharedCache.class, "caches");
    }

    /** Opens the module of that number as the Apps tab does (PrivilegeNavigator.navigateByType). */
    public static Activity nav(int type) {
        return open(AppHost.nav(type));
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
