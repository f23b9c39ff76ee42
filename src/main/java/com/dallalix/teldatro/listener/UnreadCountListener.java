package com.dallalix.teldatro.listener;

/**
 * 未读消息数变化
 */
public interface UnreadCountListener {

    /**
     * @param unreadCount  unread conversations and messages
     * @param type17Count  unread handover-book messages (type 17)
     */
    void onUnreadCountChanged(int unreadCount, int type17Count);
}
