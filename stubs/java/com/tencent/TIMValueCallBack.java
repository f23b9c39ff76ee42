// Stand-in for the old Tencent IM SDK (not served on Maven Central): told the result of an IM call, or its error.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
