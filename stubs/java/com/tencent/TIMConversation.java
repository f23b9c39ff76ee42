// Stand-in for the old Tencent IM SDK (not served on Maven Central): one conversation (with a user, a group or the system) and its messages, kept in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    private final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Stores the message as sent by the logged-in user and reports success. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        msg.sender = TIMManager.getInstance().getLoginUser();
        msg.self = true;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        synchronized (messages) {
            messages.add(msg);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(msg);
            }
        });
    }

    /** Sends without storing, as online messages are not kept. */
    public void sendOnlineMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        msg.sender = TIMManager.getInstance().getLoginUser();
        msg.self = true;
        msg.status = TIMMessageStatus.SendSucc;
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(msg);
            }
        });
    }

    /** Stores a message that arrived for the logged-in user. */
    void receiveMessage(TIMMessage msg) {
        msg.conversation = this;
        msg.status = TIMMessageStatus.SendSucc;
        synchronized (messages) {
            messages.add(msg);
            unread++;
        }
    }

    void removeMessage(TIMMessage msg) {
        synchronized (messages) {
            messages.remove(msg);
        }
    }

    boolean isEmpty() {
        synchronized (messages) {
            return messages.isEmpty() && draft == null;
        }
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }
}
