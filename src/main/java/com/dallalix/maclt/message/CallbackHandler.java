/*
 * Turns SDK callback messages into app-wide broadcasts. Each message's object is taken as a
 * MessageItem and parsed into a callback struct. Its error number is then sent as an int extra of
 * a Message_CallBack intent when the message type is in a fixed set or the error number matches
 * one value.
 */
package com.dallalix.maclt.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dallalix.maclt.media.SnapshotUtils;
import com.dallalix.maclt.sdk.msg.MessageItem;
import com.dallalix.maclt.sdk.struct.TMvcAppCb;

public class CallbackHandler extends ForwardingHandler {
    public static final String ACTION_MESSAGE_CALLBACK = "Message_CallBack";
    public static final String EXTRA_CALLBACK_ID = ACTION_MESSAGE_CALLBACK + "_Id";
    private Context context = null;
    private static final String TAG = CallbackHandler.class.getSimpleName();

    public CallbackHandler(Context c, Handler h) {
        super(h);
        context = c;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a MessageItem, since any other object throws ClassCastException here;
        // the session id is logged before the type is checked.
        MessageItem msgItem = (MessageItem) msg.obj;
        int nMsgId = msgItem.getMsgType();
        TMvcAppCb tMvcAdrAppCp = SnapshotUtils.parseAppCb(msgItem);
        Log.i(TAG,"***sessionId is.:" + tMvcAdrAppCp.getnSessionId());
        // Both branches send the same intent, and the later check excludes these types, so each
        // message yields at most one broadcast.
        switch (nMsgId) {
            case  1:
            {
                context.sendBroadcast(new Intent(ACTION_MESSAGE_CALLBACK).putExtra(
                        EXTRA_CALLBACK_ID,
                        tMvcAdrAppCp.getnAcErrNo()));
            }
            break;
            case 100:
            case 40:
            case 88:
            {
                context.sendBroadcast(new Intent(ACTION_MESSAGE_CALLBACK).putExtra(
                        EXTRA_CALLBACK_ID,
                        tMvcAdrAppCp.getnAcErrNo()));
            }
                break;
            default:
                break;
        }

        // Types not listed above are broadcast here when they carry this error number.
        if(tMvcAdrAppCp.getnAcErrNo() == 18210
                && nMsgId != 1 && nMsgId != 100 && nMsgId != 40 && nMsgId != 88) {
            context.sendBroadcast(new Intent(ACTION_MESSAGE_CALLBACK).putExtra(
                    EXTRA_CALLBACK_ID,
                    tMvcAdrAppCp.getnAcErrNo()));
        }
    }


    /**
     * Copies the first four body bytes and decodes them with SnapshotUtils.readLittleEndianInt; a
     * body shorter than four bytes makes arraycopy throw.
     */
    private int readBodyInt(MessageItem msgItem){
        byte[] temp=new byte[4];
        byte[] body=msgItem.getMsgBody();
        System.arraycopy(body,0,temp,0,4);
        return SnapshotUtils.readLittleEndianInt(temp);
    }
}
