/*
 * Process-wide settings read by every HttpRequest: the base URL that buildUrl prefixes, headers
 * copied into each request, an optional ErrorTranslator with plain fallbacks, one lazily built
 * OkHttpClient shared by all requests, and a Handler on the main looper for callbacks. The base
 * URL is fixed when a request is built and the headers when it is sent.
 */
package com.oblaria.okhttplib.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.oblaria.okhttplib.okhttp.ssl.AllowAllHostnameVerifier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 功能：请求的全局配置：服务器地址，每个请求都带的请求头，错误翻译，
 * 以及所有请求共用的OkHttpClient。
 */
public class HttpManager {

    //未指定超时的请求使用的超时，毫秒
    static final long DEFAULT_TIMEOUT = 30 * 1000;

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile HttpManager instance;

    private String baseUrl;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private ErrorTranslator errorTranslator;
    private OkHttpClient client;
    private Handler mainHandler;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 不以http://或https://开头的请求地址都接在这个地址后面
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    //之后发出的每个请求都带这个请求头，同名的覆盖
    public synchronized void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public synchronized void clearHeaders() {
        headers.clear();
    }

    synchronized Map<String, String> getHeaders() {
        // A copy, so buildRequest can iterate it without holding the lock while other threads add
        // or clear headers.
        return new LinkedHashMap<>(headers);
    }

    public void setErrorTranslator(ErrorTranslator errorTranslator) {
        this.errorTranslator = errorTranslator;
    }

    public ErrorTranslator getErrorTranslator() {
        return errorTranslator;
    }

    /**
     * 失败状态的文字，没有注册翻译时为"status 状态值"
     */
    public String translateStatus(int status) {
        // Read once into a local so a concurrent setErrorTranslator(null) cannot slip in between
        // the check and the call.
        ErrorTranslator translator = errorTranslator;
        return translator != null ? translator.translateStatus(status) : "status " + status;
    }

    /**
     * 结果码的文字，没有注册翻译时为结果码本身
     */
    public String translateResultCode(String resultCode) {
        ErrorTranslator translator = errorTranslator;
        return translator != null ? translator.translateResultCode(resultCode) : resultCode;
    }

    //完整的请求地址
    String buildUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || baseUrl == null) {
            return url;
        }
        return baseUrl + url;
    }

    synchronized OkHttpClient getClient() {
        // Per-request variants are derived from this client with newBuilder, which keeps its
        // dispatcher, so TaskManager.pendingCalls sees every call.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .hostnameVerifier(new AllowAllHostnameVerifier())
                    .build();
        }
        return client;
    }

    //回调都在主线程执行
    synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
