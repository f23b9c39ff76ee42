// Stand-in for the old Tencent IM SDK (not served on Maven Central): the IM entry point; conversations and messages are kept in memory for the logged-in user, and login always succeeds.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();
    private static Handler mainHandler;

    private Context context;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    private boolean logPrintEnable = true;
    private boolean groupInfoStorage;
    private TIMGroupSettings groupSettings;
    private String loginUser;
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMRefreshListener refreshListener;
    private TIMUserStatusListener userStatusListener;
    private TIMGroupAssistantListener groupAssistantListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Runs the callback on the main thread, as the SDK calls back there. */
    static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only stored; this stub writes no log at any level.
     */
    public void setLogLevel(TIMLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogPrintEnable(boolean logPrintEnable) {
        this.logPrintEnable = logPrintEnable;
    }

    /** Usage reports to Tencent: none are sent here. */
    public void disableAutoReport() {
    }

    public void disableBeaconReport() {
    }

    public void enableGroupInfoStorage(boolean enable) {
        groupInfoStorage = enable;
    }

    public void initGroupSettings(TIMGroupSettings settings) {
        groupSettings = settings;
    }

    public void setGroupAssistantListener(TIMGroupAssistantListener listener) {
        groupAssistantListener = listener;
    }

    TIMGroupAssistantListener getGroupAssistantListener() {
        return groupAssistantListener;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Stored but never called here, as no forced logout or expired signature can happen without a
     * server.
     */
    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Logs the user in; the conversations of an earlier user are dropped. */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callback) {
        synchronized (conversations) {
            if (loginUser != null && !loginUser.equals(user.getIdentifier())) {
                conversations.clear();
            }
        }
        loginUser = user.getIdentifier();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        loginUser = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** The identifier of the logged-in user, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    /** The conversation with this peer, made when there is none yet. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            String key = type + "/" + peer;
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    /** The conversations that hold messages or a draft. */
    public List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        synchronized (conversations) {
            for (TIMConversation conversation : conversations.values()) {
                if (!conversation.isEmpty()) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        synchronized (conversations) {
            return conversations.remove(type + "/" + peer) != null;
        }
    }

    /** Stores a message that arrived in the conversation and tells the message listeners. */
    void deliver(TIMConversationType type, String peer, final TIMMessage msg) {
        getConversation(type, peer).receiveMessage(msg);
        post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> msgs = Collections.singletonList(msg);
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
    }
}
