// Stand-in for the Tencent iLive SDK (not served on Maven Central): no audio/video engine runs here; initSdk only records that the SDK was set up.
package com.tencent.ilivesdk;

import android.content.Context;

public class ILiveSDK {

    private static final ILiveSDK INSTANCE = new ILiveSDK();

    private Object avContext;
    private int appId;
    private int accountType;

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, int appId, int accountType) {
        this.appId = appId;
        this.accountType = accountType;
        this.avContext = context.getApplicationContext();
    }

    /** Not null once initSdk has run. */
    public Object getAVContext() {
        return avContext;
    }
}
