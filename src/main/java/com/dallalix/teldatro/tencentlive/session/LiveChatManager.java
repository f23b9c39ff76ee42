package com.dallalix.teldatro.tencentlive.session;

import android.content.Context;

import com.dallalix.teldatro.tencentlive.callback.StatusListener;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.teldatro.framework.util.LogUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Control messages of a course's live room, sent in the room's IM group (the group id is the
 * course id). closeRoom tells everyone in the room that the host ended the course; a screen that
 * passes a StatusListener hears of that through onClose for the room in LiveSession.
 */
public class LiveChatManager implements TIMMessageListener {

    private static final String TAG = LiveChatManager.class.getSimpleName();
    /**
     * Data of the custom message that closes a room.
     */
    private static final String CMD_CLOSE_ROOM = "CMD_CLOSE_ROOM";

    private Context context;
    private StatusListener statusListener;
    private boolean listening = false;

    public LiveChatManager(Context context, StatusListener statusListener) {
        this.context = context;
        this.statusListener = statusListener;
    }

    /**
     * Starts listening for the room's control messages.
     */
    public void init() {
        if (!listening) {
            TIMManager.getInstance().addMessageListener(this);
            listening = true;
        }
    }

    /**
     * Tells the room of the course that it is closed.
     */
    public void closeRoom(String courseId) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(CMD_CLOSE_ROOM.getBytes(Charset.forName("UTF-8")));
        elem.setDesc(CMD_CLOSE_ROOM);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, courseId).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e(TAG, "close room failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                LogUtils.debug(TAG, "room closed");
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        if (statusListener == null || msgs == null) {
            return false;
        }
        String roomId = String.valueOf(LiveSession.getInstance().getRoomNum());
        for (TIMMessage msg : msgs) {
            if (msg.getConversation() == null || msg.getConversation().getType() != TIMConversationType.Group
                    || !roomId.equals(msg.getConversation().getPeer())) {
                continue;
            }
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                if (elem.getType() == TIMElemType.Custom && ((TIMCustomElem) elem).getData() != null
                        && CMD_CLOSE_ROOM.equals(new String(((TIMCustomElem) elem).getData(), Charset.forName("UTF-8")))) {
                    statusListener.onClose();
                    return true;
                }
            }
        }
        return false;
    }

    public void release() {
        if (listening) {
            TIMManager.getInstance().removeMessageListener(this);
            listening = false;
        }
        statusListener = null;
        context = null;
    }
}
