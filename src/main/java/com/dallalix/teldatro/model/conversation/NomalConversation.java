/*
 * Adapts an SDK TIMConversation into the app's Conversation for list display. The constructor
 * copies the conversation's type and peer id into inherited fields and starts a profile lookup
 * that fills the avatar and display names. The preview text and the sort time both come from
 * comparing the message given to setLastMessage with any saved draft, and the newer one wins.
 * Names resolve from GroupInfo for groups and from FriendshipInfo otherwise, falling back to the
 * peer id.
 */
package com.dallalix.teldatro.model.conversation;

import android.content.Context;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.UserInfoManager;
import com.teldatro.framework.util.CollectionUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示一般消息会话
 *
 */
public class NomalConversation extends Conversation {
    private TIMConversation conversation;
    /**
     * Stays null until setLastMessage is called; with no draft, a null here gives an empty summary
     * and a time of 0.
     */
    private Message lastMessage;
    /**
     * Reused across calls and cleared each time, so each lookup asks for exactly one id, identify.
     */
    private List<String> userNamesTemp;

    /**
     * 构造函数
     *
     * @param conversation 会话数据
     */
    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.getPeer();
        // Runs after type and identify are set because it branches on type and looks up identify.
        getAvatarUrl();
    }
    /**
     * 设置会话中最新消息用以显示预览
     *
     * @param message 消息
     */
    public void setLastMessage(Message message){
        this.lastMessage = message;
    }

    @Override
    public int getAvatarDefaultIcon() {
        // Stays 0 for any conversation type other than C2C and Group.
        int defaults = 0;
        switch (type){
            case C2C:
                defaults = R.drawable.my_face;
                break;
            case Group:
                defaults = R.drawable.head_group;
                break;
        }
        return defaults;
    }

    @Override
    public void navToDetail(Context context) {
        // Prefers showName, which only the C2C lookup fills. When showName is blank, the name
        // field is used as last set, for example by getName.
        ChatActivity.start(context,identify,(StringUtils.isBlank(showName)?name:showName),type);
    }

    /**
     * 获取最新消息摘要
     *
     * @return 最新消息摘要
     */
    @Override
    public String getLastMessageSummary() {
        String summary = "";
        if (conversation.hasDraft()) {
            TextMessage textMessage = new TextMessage(conversation.getDraft());
            // Equal timestamps favour the last message. A message at 1000 against a draft at 1000
            // shows the message summary, while a draft at 1001 shows the draft label followed by
            // the draft text.
            if(lastMessage!=null && lastMessage.getMessage().timestamp() >= conversation.getDraft().getTimestamp()){
                summary = lastMessage.getSummary();
            }
            else{
                summary = BaseApplication.getAppContext().getString(R.string.conversation_draft) + textMessage.getSummary();
            }
        } else {
            if(lastMessage == null) summary = "";
            else summary = lastMessage.getSummary();
        }
        return summary;
    }

    /**
     * 获取名字
     *
     * @return 会话关联的名字
     */
    @Override
    public String getName() {
        if (type == TIMConversationType.Group) {
            name = GroupInfo.getInstance().getGroupName(identify);
            // A group with an empty name shows its peer id instead.
            if(name.equals("")){
                name = identify;
            }
        } else {
            FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
            // Non-group conversations without a friend profile also fall back to the peer id.
            name = profile==null?identify:profile.getName();
        }
        return name;
    }

    /**
     * 获取会话中未读消息数
     *
     * @return 未读消息数
     */
    @Override
    public long getUnreadNum() {
        return conversation == null ? 0 : conversation.getUnreadMessageNum();
    }

    /**
     * 标记所有消息为已读
     */
    @Override
    public void readAllMessage() {
        if (conversation != null) conversation.setReadMessage();
    }

    @Override
    public long getLastMessageTime() {
        long time = 0;
        if (conversation.hasDraft()) {
            // Uses the same comparison as getLastMessageSummary, so the time shown belongs to the
            // item whose text is previewed.
            if(lastMessage!=null && lastMessage.getMessage().timestamp() >= conversation.getDraft().getTimestamp()){
                time = lastMessage.getMessage().timestamp();
            }
            else{
                time = conversation.getDraft().getTimestamp();
            }
        } else {
            if(lastMessage == null) time = 0;
            else time = lastMessage.getMessage().timestamp();
        }
        return time;
    }

    /**
     * 获取会话类型
     *
     * @return 会话类型
     */
    public TIMConversationType getType() {
        // Read from the SDK conversation on every call rather than from the type field copied in
        // the constructor.
        return conversation.getType();
    }

    /**
     * 加载会话头像地址
     */
    public void getAvatarUrl() {
        // Returns nothing despite its name. For C2C it requests the peer's user info, and the
        // callback sets avatarUrl, userId, shortName and showName.
        if (type == TIMConversationType.C2C) {
            if (userNamesTemp == null)
                userNamesTemp = new ArrayList<>();
            userNamesTemp.clear();
            userNamesTemp.add(identify);
            UserInfoManager.getInstance().getUserInfos(userNamesTemp, new UserInfoManager.UserInfoCallback() {
                @Override
                public void getUserInfosSuccess(List<User> users) {

                    // An empty or null result leaves the earlier values in place.
                    if (!CollectionUtils.isEmpty(users)) {
                        User user = users.get(0);
                        avatarUrl =user.getThumbUrl();
                        userId =user.getId();
                        shortName =user.getShortName();
                        showName =user.getShowName();
                    }
                }
            });

        } else {
            // Every non-C2C type takes this branch, and a missing group profile leaves avatarUrl
            // unchanged.
            GroupProfile groupProfile = GroupInfo.getInstance().getGroupProfile(conversation.getPeer());
            if (groupProfile != null) {
                avatarUrl = groupProfile.getFaceUrlTemp();
            }
        }
    }
}
