/*
 * Carries one request's settings and sends them when execute passes every field to
 * RequestPoster.postWithTimeout. Values are gathered through the chained setters of
 * RequestConfigBuilder and copied into a new config by build. setParams adds the common fields and
 * the signature at the moment it is called, reading the builder's method then. So setMethod has to
 * be called before setParams, and parameters put afterwards are neither stamped nor signed.
 * Builder defaults are cancelable true, both show flags false, timeout 0 and null for the rest.
 */
package com.oblaria.okhttplib.okhttp.platform;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.RequestPoster;
import com.oblaria.okhttplib.okhttp.ResultCallback;

/**
 * 功能: 对请求进行第二次包装，其中包括post回调，请求发送地址，参数，callback
 */

public class RequestConfig {

    /**
     * These initial values never take effect, since the only constructor assigns every field.
     */
    private boolean showOnStart = false;
    private boolean showOnFailure = false;
    private String method;
    private RequestParams params;
    private long timeout;
    private String parseKey;
    private boolean cancelable;
    private Class dataClass;
    private ResultCallback callback;

    //Config包装类，传入此方法
    public RequestConfig(String method, RequestParams params, long timeout, String parseKey, boolean cancelable,
                         Class dataClass, boolean showOnStart, boolean showOnFailure, ResultCallback callback) {
        this.parseKey = parseKey;
        this.cancelable = cancelable;
        this.method = method;
        this.params = params;
        this.timeout = timeout;
        this.dataClass = dataClass;
        this.showOnStart = showOnStart;
        this.showOnFailure = showOnFailure;
        this.callback = callback;
    }

    public String getParseKey() {
        return parseKey;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public String getMethod() {
        return method;
    }

    public RequestParams getParams() {
        return params;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public Class getDataClass() {
        return dataClass;
    }

    public boolean isShowOnStart() {
        return showOnStart;
    }

    public boolean isShowOnFailure() {
        return showOnFailure;
    }

    //外部对象调用的execute的时候，执行此方法
    public void execute() {

        // No field is checked here; a null method, params or callback is handed to the poster
        // unchanged.
        RequestPoster.postWithTimeout(parseKey, cancelable, showOnStart, showOnFailure, dataClass, method, params, timeout, callback);
    }

    /**
     * config构造类
     */
    public static class RequestConfigBuilder {
        private String method;
        private RequestParams params;
        private long timeout;
        private String parseKey;
        /**
         * Requests are cancelable unless setCancelable(false) is called, while both show flags
         * stay off until their enable method is called.
         */
        private boolean cancelable = true;
        private Class dataClass;
        private boolean showOnStart = false;
        private boolean showOnFailure = false;
        private ResultCallback callback;


        public RequestConfigBuilder setParseKey(String key) {
            this.parseKey = key;
            return this;
        }

        public RequestConfigBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public RequestConfigBuilder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public RequestConfigBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        public RequestConfigBuilder setParams(RequestParams params) {
            // Uses the method set so far as the "_mt" value, which is null if setMethod has not
            // been called yet; the params object passed in is filled in place.
            RequestSigner.addCommonParams(params, method);
            // Signing runs after the common fields are added so the timestamp and method are part
            // of the signed string.
            this.params = RequestSigner.signParamsSorted(params);
            return this;
        }

        public RequestConfigBuilder setDataClass(Class dataClass) {
            this.dataClass = dataClass;
            return this;
        }

        public RequestConfigBuilder enableShowOnStart() {
            this.showOnStart = true;
            return this;
        }

        public RequestConfigBuilder enableShowOnFailure() {
            this.showOnFailure = true;
            return this;
        }

        public RequestConfigBuilder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(method, params, timeout, parseKey, cancelable, dataClass, showOnStart, showOnFailure, callback);
        }
    }
}
