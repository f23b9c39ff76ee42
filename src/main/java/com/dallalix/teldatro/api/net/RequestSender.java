/*
 * Contract for issuing requests by a method string with RequestParams. The overloads differ in
 * whether the request can be cancelled, whether it has a timeout, whether it has a result class
 * for parsing, and whether the callback is a plain ResultCallback or a LoadingStatCallback. Only
 * the ResultCallback forms take a timeout.
 */
package com.dallalix.teldatro.api.net;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.ResultCallback;

/**
 * 
 * @Description 发起请求的接口
 */
public interface RequestSender {

    void requestWithTimeout(String method, RequestParams params, int timeout, ResultCallback callback);
    void request(String method, RequestParams params, ResultCallback callback);
    void requestWithStat(String method, RequestParams params, LoadingStatCallback callback);
    void requestTyped(String method, RequestParams params, Class clazz, ResultCallback callback);
    void requestTypedWithStat(String method, RequestParams params, Class clazz, LoadingStatCallback callback);
    
    /**
     * The most general ResultCallback form; DefaultRequestSender funnels the other ResultCallback
     * overloads into it.
     */
    void requestCancelableWithTimeout(boolean isCancel, String method, RequestParams params, int timeout, Class clazz, ResultCallback callback);
    void requestCancelable(boolean isCancel, String method, RequestParams params, ResultCallback callback);
    void requestCancelableWithStat(boolean isCancel, String method, RequestParams params, LoadingStatCallback callback);
    void requestCancelableTyped(boolean isCancel, String method, RequestParams params, Class clazz, ResultCallback callback);
    void requestCancelableTypedWithStat(boolean isCancel, String method, RequestParams params, Class clazz, LoadingStatCallback callback);
}
