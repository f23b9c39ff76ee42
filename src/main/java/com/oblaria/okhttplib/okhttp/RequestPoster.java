package com.oblaria.okhttplib.okhttp;

/**
 * 功能：发出RequestConfig包装的请求
 */
public class RequestPoster {

    /**
     * @param parseKey      回调解析的字段
     * @param cancelable    是否可取消
     * @param showOnStart   开始时把地址交给ErrorTranslator.handleUrl
     * @param showOnFailure 失败时交给ErrorTranslator.onError
     * @param dataClass     字段为数组时数组元素的类
     * @param method        请求地址
     * @param params        已签名的参数
     * @param timeout       超时，毫秒，0为默认
     * @param callback      回调，可以为null
     */
    public static void postWithTimeout(String parseKey, boolean cancelable, boolean showOnStart, boolean showOnFailure,
                                       Class dataClass, String method, RequestParams params, long timeout,
                                       ResultCallback callback) {
        new HttpRequest.RequestBuilder()
                .withParseKey(parseKey)
                .withCancel(cancelable)
                .withShowOnStart(showOnStart)
                .withShowOnFailure(showOnFailure)
                .withDataClass(dataClass)
                .withUrl(method)
                .withParams(params)
                .withTimeout(timeout)
                .withCallback(callback)
                .build()
                .send();
    }
}
