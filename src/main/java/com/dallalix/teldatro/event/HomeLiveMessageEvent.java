package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.BDMessage;

/**
 * Carries a video call push message to the home screen.
 */
public class HomeLiveMessageEvent {

    private BDMessage message;

    public HomeLiveMessageEvent(BDMessage message) {
        this.message = message;
    }

    public BDMessage getMessage() {
        return message;
    }
}
