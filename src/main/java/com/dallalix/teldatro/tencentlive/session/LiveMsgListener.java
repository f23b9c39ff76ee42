package com.dallalix.teldatro.tencentlive.session;

import com.tencent.livesdk.ILVLiveConfig;

/**
 * The one room-message listener handed to the live SDK's configuration by LiveSdkHelper.
 */
public class LiveMsgListener implements ILVLiveConfig.ILVLiveMsgListener {

    private static LiveMsgListener instance;

    private LiveMsgListener() {
    }

    public static synchronized LiveMsgListener getInstance() {
        if (instance == null) {
            instance = new LiveMsgListener();
        }
        return instance;
    }
}
