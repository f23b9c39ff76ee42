package com.oblaria.okhttplib.okhttp;

/**
 * 功能：把请求的失败状态和服务器返回的结果码翻译成给用户看的文字。
 * 由应用实现，通过HttpManager.setErrorTranslator注册。
 */
public interface ErrorTranslator {

    //连接失败
    int STATUS_CONNECT_FAILED = 1001;
    //响应内容解析失败
    int STATUS_PARSE_FAILED = 1002;
    //未知错误
    int STATUS_UNKNOWN = 1003;
    //连接超时
    int STATUS_TIMEOUT = 1004;
    //服务器返回了错误的HTTP状态
    int STATUS_HTTP_ERROR = 1005;

    /**
     * 请求开始时(showOnStart)收到完整的请求地址
     */
    void handleUrl(String url);

    /**
     * @param errorCode 服务器返回的result
     * @return 结果码对应的文字
     */
    String translateResultCode(String errorCode);

    /**
     * @param status 上面的STATUS_*之一
     * @return 失败状态对应的文字
     */
    String translateStatus(int status);

    /**
     * 请求失败时(showOnFailure)收到状态和翻译后的文字
     */
    void onError(int code, String msg);
}
