package com.dallalix.teldatro.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.teldatro.framework.util.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared by the training, messages and contacts tests. */
public final class Helpers {

    private Helpers() {
    }

    /** Ann (users.json) saved as LoginActivity.saveUserInfo and its live-session lines save her. */
    public static User ann() {
        return signIn(1, "ann", "Ann Miller");
    }

    /** Bob, whose colleagues list (getDealUsers) also holds Carol. */
    public static User bob() {
        return signIn(2, "bob", "Bob Chen");
    }

    private static User signIn(int id, String name, String showName) {
        Context app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId(id);
        user.setUserName(name);
        user.setShowName(showName);
        user.setEmail(name + "@store.test");
        user.setToken("token-" + name);
        user.setEnterpriseId(7);
        CookieUserStore.getInstance(app).saveUser(app, user);
        PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(app, "USER_NAME", name + "@store.test");
        LiveSession.getInstance().setUserId(name);
        LiveSession.getInstance().setNickName(showName);
        LiveSession.getInstance().setToken("token-" + name);
        LiveSession.getInstance().saveToPreferences(app);
        // the IM stand-in is one object for the whole test run: no conversations or groups of an earlier test
        clear(com.tencent.TIMManager.class, com.tencent.TIMManager.getInstance(), "conversations");
        clear(com.tencent.TIMGroupManager.class, com.tencent.TIMGroupManager.getInstance(), "groups");
        // the repeated-click guard keeps its last time across tests, while each test's clock starts anew
        com.dallalix.teldatro.AppHost.freshClicks();
        return user;
    }

    private static void clear(Class<?> type, Object owner, String field) {
        try {
            java.lang.reflect.Field held = type.getDeclaredField(field);
            held.setAccessible(true);
            ((java.util.Map<?, ?>) held.get(owner)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The colleagues list as Splash and Login fill it: GetPeopleService loads getDealUsers into the local User table. */
    public static void colleagues() {
        org.robolectric.Robolectric.buildService(com.dallalix.teldatro.services.GetPeopleService.class).create();
        com.dallalix.teldatro.AppHost.run(1500);
    }

    /** A message from another user arrives in the IM stand-in, as its SDK would deliver it. */
    public static com.tencent.TIMMessage arrive(com.tencent.TIMConversationType type, String peer, String sender,
                                                com.tencent.TIMElem elem) {
        com.tencent.TIMMessage msg = new com.tencent.TIMMessage();
        msg.addElement(elem);
        try {
            java.lang.reflect.Field from = com.tencent.TIMMessage.class.getDeclaredField("sender");
            from.setAccessible(true);
            from.set(msg, sender);
            java.lang.reflect.Method deliver = com.tencent.TIMManager.class.getDeclaredMethod("deliver",
                    com.tencent.TIMConversationType.class, String.class, com.tencent.TIMMessage.class);
            deliver.setAccessible(true);
            deliver.invoke(com.tencent.TIMManager.getInstance(), type, peer, msg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return msg;
    }

    /** The newest message the IM stand-in keeps for the conversation, or null. */
    public static com.tencent.TIMMessage last(com.tencent.TIMConversationType type, String peer) {
        final List<com.tencent.TIMMessage> out = new ArrayList<>();
        com.tencent.TIMManager.getInstance().getConversation(type, peer).getMessage(1, null,
                new com.tencent.TIMValueCallBack<List<com.tencent.TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<com.tencent.TIMMessage> msgs) {
                        out.addAll(msgs);
                    }
                });
        com.dallalix.teldatro.AppHost.run(100);
        return out.isEmpty() ? null : out.get(0);
    }

    /** The text of the newest message of the conversation. */
    public static String lastText(com.tencent.TIMConversationType type, String peer) {
        return ((com.tencent.TIMTextElem) last(type, peer).getElement(0)).getText();
    }

    public static com.tencent.TIMTextElem text(String text) {
        com.tencent.TIMTextElem elem = new com.tencent.TIMTextElem();
        elem.setText(text);
        return elem;
    }

    /** Picks a row of the list in the last dialog shown (the app's ListNoTitleDialog and the like). */
    public static void chooseInLatestDialog(int row) {
        android.widget.ListView list = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                android.widget.ListView.class);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** The texts of the shown TextViews under root, laid out first on a tall screen so lists bind their rows. */
    public static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 6000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Each row of a RecyclerView's adapter, made and bound as the list would, with its texts joined. */
    @SuppressWarnings("unchecked")
    public static List<String> rows(android.support.v7.widget.RecyclerView list) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(String.join("|", texts(holder.itemView)));
        }
        return out;
    }

    /** The laid-out holder of a list row, the list being laid out tall enough to show it. */
    public static android.support.v7.widget.RecyclerView.ViewHolder laidOut(android.support.v7.widget.RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list.findViewHolderForAdapterPosition(row);
    }

    /** Each row of a ListView's adapter, with its texts joined. */
    public static List<String> rows(android.widget.AbsListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.join("|", texts(adapter.getView(i, null, list))));
        }
        return out;
    }

    /** The first view of that class under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
