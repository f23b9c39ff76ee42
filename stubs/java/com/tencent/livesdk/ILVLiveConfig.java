// Stand-in for the Tencent iLive SDK (not served on Maven Central): the settings given to ILVLiveManager.init.
package com.tencent.livesdk;

public class ILVLiveConfig {

    /** Receives the messages of a live room; no room messages arrive here. */
    public interface ILVLiveMsgListener {
    }

    private ILVLiveMsgListener liveMsgListener;

    public ILVLiveConfig setLiveMsgListener(ILVLiveMsgListener listener) {
        liveMsgListener = listener;
        return this;
    }
}
