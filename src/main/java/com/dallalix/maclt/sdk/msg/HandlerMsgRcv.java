/*
 * Receives broadcasts and turns each intent's extras into a Message that holds a MessageItem, then
 * passes it to the ForwardingHandler given at construction.
 */
package com.dallalix.maclt.sdk.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallalix.maclt.message.ForwardingHandler;

public class HandlerMsgRcv extends BroadcastReceiver {

    ForwardingHandler handler;

    public HandlerMsgRcv(ForwardingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // parseMessage reads only the three MessageItem extras, so any intent delivered here is
        // treated as a message, and missing extras become zero or null.
        handler.sendMessage(MessageItem.parseMessage(intent));
    }

}
