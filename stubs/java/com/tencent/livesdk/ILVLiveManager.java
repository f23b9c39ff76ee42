// Stand-in for the Tencent iLive SDK (not served on Maven Central): keeps the live settings; no live room runs here.
package com.tencent.livesdk;

public class ILVLiveManager {

    private static final ILVLiveManager INSTANCE = new ILVLiveManager();

    private ILVLiveConfig config;

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    public int init(ILVLiveConfig config) {
        this.config = config;
        return 0;
    }
}
