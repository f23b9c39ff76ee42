package com.dallalix.teldatro.model.conversation;

import android.content.Context;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.tencent.TIMGroupPendencyItem;

/**
 * 群管理会话
 *
 * The row of the conversation list for requests to join groups: the latest request and the
 * number not handled yet.
 */
public class GroupManageConversation extends Conversation {

    private TIMGroupPendencyItem lastMessage;

    private long unreadCount;

    public GroupManageConversation(TIMGroupPendencyItem message) {
        this.lastMessage = message;
    }

    public void setLastMessage(TIMGroupPendencyItem message) {
        this.lastMessage = message;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int getAvatarDefaultIcon() {
        return R.drawable.head_group;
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
        return BaseApplication.getAppContext().getString(R.string.summary_group_apply, lastMessage.getFromUser(), lastMessage.getGroupId());
    }

    @Override
    public String getName() {
        return BaseApplication.getAppContext().getString(R.string.conversation_group_manage);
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
