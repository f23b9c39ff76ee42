/*
 * Wraps one websocket push as a type code plus the message body.
 */
package com.dallalix.teldatro.result;

import com.dallalix.teldatro.result.listobj.GetMessageListObj;

import java.io.Serializable;

/**
 * A message pushed through the websocket.
 */
public class WSMessageResult implements Serializable {

    /**
     * Stored apart from msg.getMessageType(); this class does not check that the two match.
     */
    private int msgType;

    private GetMessageListObj msg;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public GetMessageListObj getMsg() {
        return msg;
    }

    public void setMsg(GetMessageListObj msg) {
        this.msg = msg;
    }
}
