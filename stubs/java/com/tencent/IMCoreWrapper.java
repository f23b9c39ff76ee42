// Stand-in for the old Tencent IM SDK (not served on Maven Central): the IM core; ready once a user is logged in.
package com.tencent;

public class IMCoreWrapper {

    private static final IMCoreWrapper INSTANCE = new IMCoreWrapper();

    public static IMCoreWrapper get() {
        return INSTANCE;
    }

    public boolean isReady() {
        return TIMManager.getInstance().getLoginUser() != null;
    }
}
