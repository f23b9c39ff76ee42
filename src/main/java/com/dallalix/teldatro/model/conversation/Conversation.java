package com.dallalix.teldatro.model.conversation;

import android.content.Context;

import com.tencent.TIMConversationType;

/**
 * 会话数据
 *
 * A row of the conversation list: a chat with a user or a group, or the friend request and group
 * request rows. Two conversations are equal when they are of the same class and have the same
 * type and identify.
 */
public abstract class Conversation {

    /**
     * 会话对象id: the user name of a one-to-one chat, or the group id.
     */
    public String identify;

    public TIMConversationType type;

    public String name;

    /**
     * Shown name, avatar, short name and id of the user of a one-to-one chat. userId stays -1
     * until the user is known, and the default icon is shown meanwhile.
     */
    public String showName;

    public String avatarUrl;

    public String shortName;

    public int userId = -1;

    public String getIdentify() {
        return identify;
    }

    /**
     * 获取头像资源
     */
    public abstract int getAvatarDefaultIcon();

    /**
     * 跳转到聊天界面或会话详情
     */
    public abstract void navToDetail(Context context);

    /**
     * 获取最后一条消息摘要
     */
    public abstract String getLastMessageSummary();

    /**
     * 获取名称
     */
    public abstract String getName();

    /**
     * 获取未读消息数量
     */
    public abstract long getUnreadNum();

    /**
     * 将所有消息标记为已读
     */
    public abstract void readAllMessage();

    /**
     * 获取最后一条消息的时间, in seconds
     */
    public abstract long getLastMessageTime();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Conversation that = (Conversation) o;
        if (identify == null ? that.identify != null : !identify.equals(that.identify)) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = identify == null ? 0 : identify.hashCode();
        result = 31 * result + (type == null ? 0 : type.hashCode());
        return result;
    }
}
