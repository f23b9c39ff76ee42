package com.dallalix.teldatro.patrol;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.api.AuthHelper;
import com.dallalix.teldatro.model.Privileges;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Ann of the stand-in's users file, signed in as LoginActivity.saveUserInfo saves a user after login. */
public final class Ann {

    private Ann() {
    }

    /** Signs Ann in with the privileges of the users file that the gated modules ask for. */
    public static User signIn() {
        return signIn("VIDEO", "CHECK");
    }

    public static User signIn(String... privilegeNames) {
        User user = new User();
        user.setId(1);
        user.setUserName("ann");
        user.setShowName("Ann Miller");
        user.setEmail("ann@store.test");
        user.setToken("token-ann");
        user.setEnterpriseId(7);
        user.setIsActivated(1);
        List<Privileges> privileges = new ArrayList<>();
        for (String name : privilegeNames) {
            Privileges p = new Privileges();
            p.setPrivilegeName(name);
            privileges.add(p);
        }
        user.setPrivileges(privileges);
        CookieUserStore.getInstance(RuntimeEnvironment.getApplication()).saveUser(RuntimeEnvironment.getApplication(), user);
        AuthHelper.applyAuthToken(RuntimeEnvironment.getApplication(), user);
        AppHost.freshClicks();
        return user;
    }

    /** The texts the view shows, its children's included, joined by new lines. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of every row of the list's adapter, each row bound as the list would bind it on a tall screen. */
    @SuppressWarnings("unchecked")
    public static String rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.append(texts(holder.itemView));
        }
        return out.toString();
    }

    public static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** The next screen the activity starts within the time, passing over permission requests (intents with no component). */
    public static Intent next(Activity from, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = AppHost.nextStarted(from, end - System.currentTimeMillis());
            if (next == null || next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * Scrolls the list, laid out again in its window, to the row and taps, as a finger does, the row's view
     * of the given id (0: the row).
     */
    public static void tap(RecyclerView list, int position, int viewId) {
        list.requestLayout();
        list.scrollToPosition(position);
        AppHost.run(300);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        AppHost.tap(viewId == 0 ? row : row.findViewById(viewId));
    }

    /** Taps, as a finger does, the view of the given id in the list's row at that position. */
    public static void tap(AdapterView<?> list, int position, int viewId) {
        AppHost.tap(list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(viewId));
    }

    /** Taps the entry of the open dialog (an action sheet, a list) that shows the text. */
    public static void choose(String text) {
        View found = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        found.performClick();
        AppHost.run(300);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
