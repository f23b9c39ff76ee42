package com.dallalix.teldatro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.tencentlive.live.LiveSession;

/**
 * Remembers, per group chat of the current IM user, how the group is named: 1 for a group whose
 * name is built from its members' names, 0 (the default) for a group named by hand.
 */
public class ConversationStore {

    private static final String PREFS_PREFIX = "conversation_";

    private static SharedPreferences getPrefs(String userId) {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS_PREFIX + userId, Context.MODE_PRIVATE);
    }

    public static void saveConversation(String groupId, int type) {
        getPrefs(LiveSession.getInstance().getUserId()).edit().putInt(groupId, type).apply();
    }

    public static int getConversationType(String groupId) {
        return getPrefs(LiveSession.getInstance().getUserId()).getInt(groupId, 0);
    }

    public static void clear(String userId) {
        getPrefs(userId).edit().clear().apply();
    }
}
