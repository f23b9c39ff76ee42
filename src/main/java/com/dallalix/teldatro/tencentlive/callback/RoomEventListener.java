/*
 * Receives room events as integer types, optionally with a download task and a success flag.
 */
package com.dallalix.teldatro.tencentlive.callback;

public interface RoomEventListener {
    void onEvent(int eventType);

    void onEventWithInfo(int eventType, com.lzy.okserver.download.DownloadTask task, boolean success);
}
