/*
 * Receives new IM messages from the SDK and passes selected ones to Observable observers, one call
 * per message. Creating the singleton registers it as a message listener. clearInstance
 * unregisters it and drops the instance, so the next getInstance registers a new one. Messages are
 * skipped when their first element is a custom element with a filtered userAction, or when their
 * conversation peer starts with "100". notifyMessage lets other code push a message to the same
 * observers.
 */
package com.dallalix.teldatro.im.listener;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.util.CharsetUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifier extends Observable implements TIMMessageListener {
    
    private static volatile MessageNotifier instance;
    
    private final String tag = MessageNotifier.class.getSimpleName();
    
    
    private MessageNotifier() {
        TIMManager.getInstance().addMessageListener(this);
    }
    
    /**
     * Double-checked locking on the volatile field, so only one listener gets registered while the
     * instance exists.
     */
    public static MessageNotifier getInstance() {
        if (instance == null) {
            synchronized (MessageNotifier.class) {
                if (instance == null) {
                    instance = new MessageNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        Logger.t(tag).i("onNewMessages");

        Logger.t(tag).i("----");
        
        for (TIMMessage message: list) {
            //取第一个富媒体元素
            TIMElem elem = message.getElement(0);
            // Only the first element is checked, so a custom element later in the message never
            // filters it.
            if (elem != null && elem instanceof TIMCustomElem) {
                TIMCustomElem custom = (TIMCustomElem) elem;
                if (isFilteredElem(custom)) continue;
            }
            
            if (message.getConversation().getPeer().startsWith("100")) {
                continue;
            }
            
            Logger.t(tag).i(String.valueOf(message.getSenderProfile()));
            
            setChanged();
            notifyObservers(message);
        }
        
        Logger.t(tag).i("----");
        
        return false;
    }

    /**
     * optInt gives 0 when userAction is missing or not a number, and 0 lies in [-1, 5], so such
     * messages are filtered. {"userAction":6} passes and 0x805 is filtered. Blank data or invalid
     * JSON leaves the message unfiltered.
     */
    public static boolean isFilteredElem(TIMCustomElem custom) {
        boolean isFilter = false;
        String json = CharsetUtils.decode(custom.getData(), "utf-8");
        if (!StringUtils.isBlank(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                int action = obj.optInt("userAction");
                if ((action >= 0x800 && action < 0x80b) ||
                        (action >= -1 && action < 6)) {
                    // userAction 在 [0x800, 0x80a] 和 [-1, 5] 区间的消息被过滤
                    isFilter = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isFilter;
    }

    public void notifyMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }

    /**
     * Observers stay attached to the old instance and are not carried over to the one the next
     * getInstance creates.
     */
    public void clearInstance() {
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }
}
