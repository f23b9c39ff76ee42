// Stand-in for the Tencent iLive SDK (not served on Maven Central): the room manager; no one is on video here.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.view.AVRootView;

public class ILiveRoomManager {

    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    private final AVRootView roomView = new AVRootView();

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public AVRootView getRoomView() {
        return roomView;
    }
}
