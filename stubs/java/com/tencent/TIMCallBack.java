// Stand-in for the old Tencent IM SDK (not served on Maven Central): told whether an IM call succeeded.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
