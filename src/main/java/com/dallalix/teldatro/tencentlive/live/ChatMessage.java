/*
 * Mutable holder for one chat message: the sender name, the message text kept in context, and an
 * int type set by callers. All fields start null or 0.
 */
package com.dallalix.teldatro.tencentlive.live;

public class ChatMessage {

    private String sendName;
    private String context;
    private int type;



    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
