/*
 * Static shortcuts that configure an HttpRequest through RequestBuilder and send it at once, plus
 * cancellation by URL or of everything. Both cancel methods scan a snapshot of the shared
 * dispatcher's queued and running calls. Each recovers the HttpRequest that buildRequest stored as
 * the call's tag, and skips any request built with cancelable false.
 */
package com.oblaria.okhttplib.okhttp;

import okhttp3.Call;

/**
 * 功能：发请求的入口。地址不以http://或https://开头时接在HttpManager的服务器地址后面；
 * 回调在主线程执行，callback可以为null。
 */
public class HttpClient {

    public static void post(String url, RequestParams params, ResultCallback callback) {
        post(true, url, params, callback);
    }

    /**
     * @param isCancel false时请求不会被页面销毁、cancel或cancelAll取消
     */
    public static void post(boolean isCancel, String url, RequestParams params, ResultCallback callback) {
        new HttpRequest.RequestBuilder()
                .withCancel(isCancel)
                .withUrl(url)
                .withParams(params)
                .withCallback(callback)
                .build()
                .send();
    }

    /**
     * @param timeout 这个请求的超时，毫秒
     */
    public static void post(String url, RequestParams params, long timeout, ResultCallback callback) {
        // Cancelable stays at the builder's default of true here and in get.
        new HttpRequest.RequestBuilder()
                .withUrl(url)
                .withParams(params)
                .withTimeout(timeout)
                .withCallback(callback)
                .build()
                .send();
    }

    //参数放在地址里，以GET发出
    public static void get(String url, RequestParams params, ResultCallback callback) {
        new HttpRequest.RequestBuilder()
                .withGet(true)
                .withUrl(url)
                .withParams(params)
                .withCallback(callback)
                .build()
                .send();
    }

    /**
     * 取消发往这个完整地址的可取消请求
     */
    public static void cancel(String url) {
        for (Call call : TaskManager.pendingCalls()) {
            HttpRequest request = (HttpRequest) call.request().tag();
            if (request != null && request.isCancelable() && request.getUrl().equals(url)) {
                call.cancel();
            }
        }
    }

    /**
     * 取消所有可取消的请求
     */
    public static void cancelAll() {
        for (Call call : TaskManager.pendingCalls()) {
            HttpRequest request = (HttpRequest) call.request().tag();
            if (request != null && request.isCancelable()) {
                call.cancel();
            }
        }
    }
}
