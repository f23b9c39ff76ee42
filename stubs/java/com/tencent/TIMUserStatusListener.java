// Stand-in for the old Tencent IM SDK (not served on Maven Central): told when the login is lost.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
