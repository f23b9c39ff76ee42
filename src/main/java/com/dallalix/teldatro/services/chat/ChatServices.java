package com.dallalix.teldatro.services.chat;

import android.content.Context;

import com.dallalix.teldatro.im.listener.MessageNotifier;
import com.dallalix.teldatro.im.listener.RefreshNotifier;
import com.dallalix.teldatro.util.ConversationStore;

/**
 * Starts and stops the IM listeners of the app around an IM login.
 */
public class ChatServices {

    /**
     * Attaches the message and refresh notifiers to the IM SDK, which LiveSdkHelper has just
     * initialised.
     */
    public static void startServices(Context context) {
        MessageNotifier.getInstance();
        RefreshNotifier.getInstance();
    }

    /**
     * Drops what was kept locally for the user who logs out of IM.
     */
    public static void clearUser(String userId) {
        ConversationStore.clear(userId);
    }
}
