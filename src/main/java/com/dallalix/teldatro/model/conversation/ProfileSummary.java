package com.dallalix.teldatro.model.conversation;

import android.content.Context;

/**
 * 好友信息简略信息
 *
 */
public interface ProfileSummary {
    /**
     * 显示关联的的名字
     *
     * @return 关联的名字
     */
    String getName();

    /**
     * 显示关联的的联系人标识
     *
     * @return 关联的联系人标识
     */
    String getIdentify();

    /**
     * 显示关联的联系人的介绍
     *
     * @return 关联的联系人的介绍
     */
    String getDescription();

    /**
     * 显示关联的联系人头像资源
     *
     * @return 关联的联系人头像资源
     */
    int getAvatarRes();

    /**
     * 显示关联的联系人头像URL
     *
     * @return 关联的联系人头像URL
     */
    String getAvatarUrl();

    /**
     * 点击该联系人所触发的动作
     *
     * @param context 上下文
     */
    void onClick(Context context);
}
