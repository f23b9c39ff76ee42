package com.dallalix.teldatro.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receives Mi Push notifications for this app and hands arrivals and taps to PushMessageHandler,
 * which reads the payload from the message content.
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushMessageHandler.getInstance().handleNotificationArrived(context, message, null, PushMessageHandler.PUSH_TYPE_MIPUSH);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushMessageHandler.getInstance().handleNotificationClicked(context, message, null, PushMessageHandler.PUSH_TYPE_MIPUSH);
    }
}
