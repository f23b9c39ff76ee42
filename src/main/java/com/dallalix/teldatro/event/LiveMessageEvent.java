package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.BDMessage;

/**
 * Carries a video call push message to the live screen.
 */
public class LiveMessageEvent {

    private BDMessage message;

    public LiveMessageEvent(BDMessage message) {
        this.message = message;
    }

    public BDMessage getMessage() {
        return message;
    }
}
