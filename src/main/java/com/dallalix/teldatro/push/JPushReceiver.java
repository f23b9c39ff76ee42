package com.dallalix.teldatro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the JPush broadcasts for this app and hands notification arrivals and taps to
 * PushMessageHandler, which reads the payload from the intent extras.
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            PushMessageHandler.getInstance().handleNotificationArrived(context, null, intent, PushMessageHandler.PUSH_TYPE_JPUSH);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            PushMessageHandler.getInstance().handleNotificationClicked(context, null, intent, PushMessageHandler.PUSH_TYPE_JPUSH);
        }
    }
}
