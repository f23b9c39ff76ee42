// Stand-in for the Tencent iLive SDK (not served on Maven Central): the room manager, holding the view of the room's video members.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.view.AVRootView;

public class ILiveRoomManager {

    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    private AVRootView roomView;

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public void initAvRootView(AVRootView view) {
        roomView = view;
    }

    /** The view given to initAvRootView, or null. */
    public AVRootView getRoomView() {
        return roomView;
    }
}
