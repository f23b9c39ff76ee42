/*
 * Turns an instant-messaging SDK TIMMessage into the app's matching Message subclass, chosen by
 * the type of the message's first element. For custom elements the payload is read as UTF-8 JSON,
 * and its integer "userAction" picks the subclass. A second static helper fills in a message's
 * sender nickname and avatar through a user lookup, and the class itself cannot be instantiated.
 */
package com.dallalix.teldatro.model.conversation;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.UserInfoManager;
import com.teldatro.framework.util.CollectionUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Message工厂
 */
public class MessageFactory {
    private MessageFactory() {}

    /**
     * Returns null when the first element's type matches no case or a custom payload is not
     * recognised, so callers must check the result. Only element 0 is inspected, so later elements
     * never change the chosen subclass.
     */
    public static Message getMessage(TIMMessage message) {
        Message msg = null;
        TIMElem elem = message.getElement(0);
        switch (elem.getType()) {
            case Text:
                msg = new TextMessage(message);
                break;
            case Face:
                msg = new TextMessage(message);
                break;
            case Image:
                msg = new ImageMessage(message);
                break;
            case Sound:
                msg = new VoiceMessage(message);
                break;
            case Video:
                msg = new VideoMessage(message);
                break;
            case File:
                msg = new FileMessage(message);
                break;
            // 自定义消息按 userAction 区分类型
            case Custom: {
                int elementCount = (int) message.getElementCount();
                if (elementCount > 0) {
                    TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
                    if (customElem != null) {
                        byte[] bytes = customElem.getData();
                        if (bytes != null) {
                            String data = null;
                            try {
                                data = new String(bytes, "UTF-8");
                                JSONObject jsonObject = new JSONObject(data);
                                // getInt throws when the key is missing or is not a number, and
                                // the catch below then leaves msg null.
                                int userAction = jsonObject.getInt("userAction");
                                // 257 and 258 both map to CustomIpcMsg and 14 maps to
                                // CustomTypingMsg; any other value falls through with msg still
                                // null. For example, a payload {"userAction":14} yields
                                // CustomTypingMsg and {"userAction":3} yields null.
                                switch (userAction) {
                                    case 257:
                                    case 258:
                                        msg = new CustomIpcMsg(message);
                                        break;
                                    case 14:
                                        msg = new CustomTypingMsg(message);
                                        break;
                                }
                            } catch (Exception e) {
                                // Decode and parse failures are only printed, and the method still
                                // returns null for this message.
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            }
            // Both group tip types share GroupTipMessage; as the last case it needs no break.
            case GroupTips:
            case GroupSystem:
                msg = new GroupTipMessage(message);
        }
        return msg;
    }

    /**
     * Does nothing unless the message asks for initialisation and has a non-blank sender. The
     * fields are written only inside the lookup callback, not by this method itself.
     */
    public static void initMsgNameAndAvatar(final Message message) {
        if(message.isNeedInitMsgNameAndAvatar()){
            final List<String> userNames = new ArrayList<>();
            String sender = message.getSender();
            if(!StringUtils.isBlank(sender)){
                userNames.add(sender);
                UserInfoManager.getInstance().getUserInfos(userNames, new UserInfoManager.UserInfoCallback() {
                    @Override
                    public void getUserInfosSuccess(List<User> users) {
                        // A null or empty result leaves nickName and avatarUrl unchanged. Only the
                        // first user is read because the request names a single sender.
                        if(!CollectionUtils.isEmpty(users)) {
                            User userTemp = users.get(0);
                            message.nickName = userTemp.getShowName();
                            message.avatarUrl = userTemp.getThumbUrl();
                            Logger.i("我去"+message.nickName + "----"+message.avatarUrl);
                        }
                    }
                });
            }

        }
    }

}
