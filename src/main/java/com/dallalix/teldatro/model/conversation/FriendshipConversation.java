package com.dallalix.teldatro.model.conversation;

import android.content.Context;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.tencent.TIMFriendFutureItem;

/**
 * 好友关系链消息
 *
 * The row of the conversation list for friend requests: the latest request and the number not
 * read yet.
 */
public class FriendshipConversation extends Conversation {

    private TIMFriendFutureItem lastMessage;

    private long unreadCount;

    public FriendshipConversation(TIMFriendFutureItem message) {
        this.lastMessage = message;
    }

    public void setLastMessage(TIMFriendFutureItem message) {
        this.lastMessage = message;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int getAvatarDefaultIcon() {
        return R.drawable.head_other;
    }

    /**
     * No screen lists the requests; the row only shows the latest one.
     */
    @Override
    public void navToDetail(Context context) {
    }

    @Override
    public String getLastMessageSummary() {
        if (lastMessage == null) return "";
        return BaseApplication.getAppContext().getString(R.string.summary_friend_add, lastMessage.getIdentifier());
    }

    @Override
    public String getName() {
        return BaseApplication.getAppContext().getString(R.string.conversation_new_friend);
    }

    @Override
    public long getUnreadNum() {
        return unreadCount;
    }

    @Override
    public void readAllMessage() {
        unreadCount = 0;
    }

    @Override
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getAddTime();
    }
}
