package com.dallalix.teldatro.tencentlive.callback;

public interface RoomEventListener {
    /**
     * The plain form carries only the event code; the other adds a success flag.
     */
    void onEvent(int eventType);

    void onEventWithInfo(int eventType, com.b.b.a.b_2 task, boolean success);
}
