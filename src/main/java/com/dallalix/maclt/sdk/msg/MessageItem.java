/*
 * Moves one message from the native library to broadcast receivers through an Intent.
 * createBroadcastIntent passes the shared static m_nMsgInfo and a fresh body buffer to
 * MacSdk.JSetMsg. It then reads the type from index 0 and the length from index 1, and copies all
 * three into extras. parseMessage and fromIntent read the same extras back; parseMessage wraps the
 * item in a Message, and fromIntent returns it directly.
 */
package com.dallalix.maclt.sdk.msg;

import android.content.Intent;
import android.os.Message;

import com.dallalix.maclt.sdk.ntv.MacSdk;
import com.teldatro.framework.util.LogUtils;

public class MessageItem {

    /**
     * broadcast action
     **/
    public static final String BROADCAST_ACTION = "message_handler_broadcast";
    /**
     * max message body length
     **/
    final static int MAX_BODY_LEN = 1024 * 32;
    /**App 消息头**/
    final static String EXTRA_DW_TYPE = "dwType";
    final static String EXTRA_BUF_LEN = "wBufLen";
    final static String EXTRA_MSG_BODY = "abyMsgBody";
    private static String TAG = MessageItem.class.getSimpleName();
    /**
     * Static and shared by all calls to createBroadcastIntent; each JSetMsg call overwrites both
     * slots.
     */
    public static int[] m_nMsgInfo = new int[2];
    int msgType = 0;
    /**
     * Stored as a short, so a length above 32767 wraps: 40000 becomes -25536.
     */
    short bufLen = 0;
    /**
     * Every new item allocates 32768 bytes here, even when parseMessage or fromIntent then replace
     * the array with the intent's.
     */
    public byte[] msgBody = new byte[MAX_BODY_LEN];

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int dwType) {
        this.msgType = dwType;
    }

    public short getBufLen() {
        return bufLen;
    }

    public void setBufLen(short wBufLen) {
        this.bufLen = wBufLen;
    }

    public byte[] getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(byte[] abySetBody) {
        this.msgBody = abySetBody;
    }

    public static Intent createBroadcastIntent() {
        Message cTmpMsg = new Message();
        MessageItem cMsgItem = new MessageItem();
        // JSetMsg gets the shared info array and this item's empty buffer; the type, length and
        // body used below are whatever it leaves in them.
        MacSdk.JSetMsg(m_nMsgInfo, cMsgItem.msgBody);
        cMsgItem.setMsgType(m_nMsgInfo[0]);
        cMsgItem.setBufLen((short) m_nMsgInfo[1]);
        LogUtils.log(TAG, "***g_anMsgInfo[0]" + m_nMsgInfo[0] + ", g_anMsgInfo[1]" + (short) m_nMsgInfo[1] + ", cMsgItem" + cMsgItem.msgBody);
        cTmpMsg.obj = cMsgItem;
        Intent hIntent = new Intent(BROADCAST_ACTION);
        hIntent.putExtra(EXTRA_DW_TYPE, m_nMsgInfo[0]);
        // The full int is put in the extra, while the item keeps only its short cast; readers
        // apply the same cast.
        hIntent.putExtra(EXTRA_BUF_LEN, m_nMsgInfo[1]);
        // The whole 32768-byte buffer is sent, not only the first bufLen bytes.
        hIntent.putExtra(EXTRA_MSG_BODY, cMsgItem.msgBody);

        return hIntent;
    }

    public static Message parseMessage(Intent mIntent) {

        MessageItem msgItem = new MessageItem();
        // A missing extra gives 0 here, and a missing body extra leaves msgBody null.
        msgItem.setMsgType(mIntent.getIntExtra(EXTRA_DW_TYPE, 0));
        msgItem.setBufLen((short) mIntent.getIntExtra(EXTRA_BUF_LEN, 0));
        msgItem.setMsgBody(mIntent.getByteArrayExtra(EXTRA_MSG_BODY));

        Message msg = new Message();
        msg.obj = msgItem;
        return msg;
    }

    /**
     * Reads the same three extras as parseMessage, but returns the item without a Message around
     * it.
     */
    public static MessageItem fromIntent(Intent mIntent) {
        MessageItem msgItem = new MessageItem();
        msgItem.setMsgType(mIntent.getIntExtra(EXTRA_DW_TYPE, 0));
        msgItem.setBufLen((short) mIntent.getIntExtra(EXTRA_BUF_LEN, 0));
        msgItem.setMsgBody(mIntent.getByteArrayExtra(EXTRA_MSG_BODY));
        return msgItem;
    }

}
