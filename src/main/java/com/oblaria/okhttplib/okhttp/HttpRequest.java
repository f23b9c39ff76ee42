/*
 * A single request whose settings are copied from RequestBuilder and frozen, with the URL resolved
 * against HttpManager at construction. send() notifies the start and builds an OkHttp Request
 * tagged with this object, so HttpClient and TaskManager can find and cancel it. It then chooses
 * the shared client or a derived one for a custom timeout or upload progress, and enqueues the
 * call. Each outcome reaches the main thread either through deliverFailure or through
 * ResultCallback.deliverResponse, and the callback's onFinish follows in both cases.
 */
package com.oblaria.okhttplib.okhttp;

import android.os.Looper;
import android.os.SystemClock;

import com.oblaria.okhttplib.okhttp.support.ProgressInterceptor;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功能：一个请求。由RequestBuilder构造，send()发出；响应和失败都回到主线程交给回调。
 */
public class HttpRequest {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final String url;
    private final RequestParams params;
    private final long timeout;
    private final Class dataClass;
    private final String parseKey;
    private final boolean cancelable;
    private final boolean showOnStart;
    private final boolean showOnFailure;
    private final boolean get;
    private final ResultCallback callback;

    private HttpRequest(RequestBuilder builder) {
        // The URL must be set before build(), since buildUrl calls startsWith on it; this resolved
        // form is what getUrl returns and cancel(url) compares.
        this.url = HttpManager.getInstance().buildUrl(builder.url);
        // A missing params object becomes an empty one, so send and buildBody never check for
        // null.
        this.params = builder.params != null ? builder.params : new RequestParams();
        this.timeout = builder.timeout;
        this.dataClass = builder.dataClass;
        this.parseKey = builder.parseKey;
        this.cancelable = builder.cancelable;
        this.showOnStart = builder.showOnStart;
        this.showOnFailure = builder.showOnFailure;
        this.get = builder.get;
        this.callback = builder.callback;
    }

    String getUrl() {
        return url;
    }

    String getHttpTaskKey() {
        return params.getHttpTaskKey();
    }

    /**
     * false时页面销毁、HttpClient.cancel和cancelAll都不会取消这个请求
     */
    boolean isCancelable() {
        return cancelable;
    }

    /**
     * 发出请求。onStart在调用线程为主线程时立即执行，否则发往主线程。
     */
    public void send() {
        HttpManager manager = HttpManager.getInstance();
        ErrorTranslator translator = manager.getErrorTranslator();
        if (showOnStart && translator != null) {
            translator.handleUrl(url);
        }
        if (callback != null) {
            // onStart is issued before the request is built, so an invalid URL yields onStart,
            // then onFailure with STATUS_UNKNOWN, then onFinish.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }

        Request request;
        try {
            // Request.Builder.url and HttpUrl.get throw IllegalArgumentException for text that
            // cannot be parsed as a URL, such as a relative path when no base URL is set.
            request = buildRequest(manager);
        } catch (IllegalArgumentException e) {
            // 地址不合法
            deliverFailure(ErrorTranslator.STATUS_UNKNOWN);
            return;
        }

        OkHttpClient client = manager.getClient();
        // A derived client is built only when needed and keeps the shared client's dispatcher and
        // connection pool. Progress is hooked only when there is a callback and at least one file,
        // because UploadProgress reports straight to callback.onProgress.
        if (timeout > 0 || (callback != null && !params.getFiles().isEmpty())) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (timeout > 0) {
                builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                        .readTimeout(timeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(timeout, TimeUnit.MILLISECONDS);
            }
            if (callback != null && !params.getFiles().isEmpty()) {
                builder.addNetworkInterceptor(new ProgressInterceptor(new UploadProgress()));
            }
            client = builder.build();
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call ends silently: no onFailure and no onFinish.
                if (call.isCanceled()) {
                    return;
                }
                // A SocketTimeoutException maps to STATUS_TIMEOUT; any other IOException, such as
                // an unresolved host, maps to STATUS_CONNECT_FAILED.
                deliverFailure(e instanceof SocketTimeoutException
                        ? ErrorTranslator.STATUS_TIMEOUT : ErrorTranslator.STATUS_CONNECT_FAILED);
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String body;
                try {
                    // isSuccessful means a 2xx code, so a 404 or 500 goes to STATUS_HTTP_ERROR
                    // without its body being read.
                    if (!response.isSuccessful()) {
                        deliverFailure(ErrorTranslator.STATUS_HTTP_ERROR);
                        return;
                    }
                    // The body is read completely on the OkHttp thread, because the finally block
                    // closes the response before the main-thread delivery runs; a missing body
                    // becomes an empty string.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        deliverFailure(ErrorTranslator.STATUS_CONNECT_FAILED);
                    }
                    return;
                } finally {
                    // Runs on every path, including the early returns, so the connection is
                    // released each time.
                    response.close();
                }
                // Cancellation is checked here and again inside the posted runnable, since cancel
                // may happen while it waits in the main queue.
                if (callback == null || call.isCanceled()) {
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        // Parse failures are reported by deliverResponse itself through onFailure,
                        // so ErrorTranslator.onError is not called for them; onFinish follows
                        // either way.
                        callback.deliverResponse(body, parseKey, dataClass);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private Request buildRequest(HttpManager manager) {
        Request.Builder builder = new Request.Builder().tag(this);
        for (Map.Entry<String, String> header : manager.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (get) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Part part : params.getParts()) {
                if (part.getValue() != null) {
                    urlBuilder.addQueryParameter(part.getKey(), part.getValue());
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        return builder.url(url).post(buildBody()).build();
    }

    private RequestBody buildBody() {
        // Body choice: a JSON body wins over everything, then multipart if any file was added,
        // else a URL-encoded form.
        if (params.getJsonBody() != null) {
            return RequestBody.create(JSON_TYPE, params.getJsonBody().toJSONString());
        }
        if (!params.getFiles().isEmpty()) {
            // Text parts go first, then each file under its key, named by File.getName and sent as
            // octet-stream.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Part part : params.getParts()) {
                if (part.getValue() != null) {
                    multipart.addFormDataPart(part.getKey(), part.getValue());
                }
            }
            for (Part part : params.getFiles()) {
                multipart.addFormDataPart(part.getKey(), part.getFile().getName(),
                        RequestBody.create(FILE_TYPE, part.getFile()));
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Part part : params.getParts()) {
            if (part.getValue() != null) {
                form.add(part.getKey(), part.getValue());
            }
        }
        return form.build();
    }

    private void deliverFailure(final int status) {
        HttpManager manager = HttpManager.getInstance();
        // Translated on the calling thread, which may be an OkHttp worker; only the delivery is
        // posted.
        final String msg = manager.translateStatus(status);
        final ErrorTranslator translator = manager.getErrorTranslator();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // onError runs when showOnFailure is set even if there is no callback.
                if (showOnFailure && translator != null) {
                    translator.onError(status, msg);
                }
                if (callback != null) {
                    callback.onFailure(status, msg);
                    callback.onFinish();
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Runs inline on the main thread, so a send() called there runs onStart before it returns;
        // otherwise the runnable is posted to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HttpManager.getInstance().getMainHandler().post(runnable);
        }
    }

    /**
     * 把写出的字节数换算成百分比和速度，交给回调的onProgress
     */
    private class UploadProgress implements ProgressRequestBody.ProgressListener {
        private final long startTime = SystemClock.elapsedRealtime();
        private int lastProgress = -1;

        @Override
        public void onProgress(long bytesWritten, long contentLength, boolean done) {
            // Whole percent, truncated: 512 of 2048 bytes gives 25; an unknown (-1) or zero length
            // gives 0.
            final int progress = contentLength > 0 ? (int) (bytesWritten * 100 / contentLength) : 0;
            // Posts only when the percent changes or on the final write, so many small writes
            // within one percent produce a single onProgress.
            if (progress == lastProgress && !done) {
                return;
            }
            lastProgress = progress;
            // Clamped to 1 ms to avoid dividing by zero; 2048 bytes after 500 ms gives 4096 bytes
            // per second, averaged from when send() created this listener.
            long elapsed = Math.max(SystemClock.elapsedRealtime() - startTime, 1);
            final long networkSpeed = bytesWritten * 1000 / elapsed;
            final boolean finished = done;
            // Always posted rather than run inline, because onProgress is called on the thread
            // writing the body.
            HttpManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(progress, networkSpeed, finished);
                }
            });
        }
    }

    /**
     * 请求的构造器
     */
    public static class RequestBuilder {
        private String url;
        private RequestParams params;
        private long timeout;
        private Class dataClass;
        private String parseKey;
        /**
         * Requests are cancelable unless withCancel(false) is used; a timeout of 0 keeps the
         * shared client's 30-second default.
         */
        private boolean cancelable = true;
        private boolean showOnStart;
        private boolean showOnFailure;
        private boolean get;
        private ResultCallback callback;

        //默认为true
        public RequestBuilder withCancel(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        //完整地址，或接在HttpManager的服务器地址后面的相对地址
        public RequestBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder withParams(RequestParams params) {
            this.params = params;
            return this;
        }

        //毫秒，0为默认超时
        public RequestBuilder withTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public RequestBuilder withDataClass(Class dataClass) {
            this.dataClass = dataClass;
            return this;
        }

        //回调解析的字段
        public RequestBuilder withParseKey(String parseKey) {
            this.parseKey = parseKey;
            return this;
        }

        //开始时把地址交给ErrorTranslator.handleUrl
        public RequestBuilder withShowOnStart(boolean showOnStart) {
            this.showOnStart = showOnStart;
            return this;
        }

        //失败时交给ErrorTranslator.onError
        public RequestBuilder withShowOnFailure(boolean showOnFailure) {
            this.showOnFailure = showOnFailure;
            return this;
        }

        //以GET发出，参数放在地址里
        public RequestBuilder withGet(boolean get) {
            this.get = get;
            return this;
        }

        public RequestBuilder withCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
