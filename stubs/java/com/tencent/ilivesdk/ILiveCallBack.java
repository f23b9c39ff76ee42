// Stand-in for the Tencent iLive SDK (not served on Maven Central): the outcome of a room call.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {

    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
