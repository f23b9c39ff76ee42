// Stand-in for the old Tencent IM SDK (not served on Maven Central): a message: its elements, its conversation, its sender and time.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private static long nextUniqueId = 1;

    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String sender;
    boolean self;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    final long msgUniqueId;
    private TIMMessageOfflinePushSettings offlinePushSettings;

    public TIMMessage() {
        synchronized (TIMMessage.class) {
            msgUniqueId = nextUniqueId++;
        }
    }

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    /** The element at i, or null when there is none. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since 1970. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }

    /** The sender's profile as known to the friendship manager. */
    public TIMUserProfile getSenderProfile() {
        return TIMFriendshipManager.getInstance().profileOf(sender);
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Deletes the message from its conversation. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        if (conversation != null) {
            conversation.removeMessage(this);
        }
        return true;
    }
}
