/*
 * Replaces each outgoing request body with a ProgressRequestBody that wraps it together with the
 * listener given at construction; newBuilder keeps the method, URL and headers of the original
 * request.
 */
package com.oblaria.okhttplib.okhttp.support;

import com.oblaria.okhttplib.okhttp.ProgressRequestBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能：把请求体包装成带进度的请求体
 */
public class ProgressInterceptor implements Interceptor {

    private ProgressRequestBody.ProgressListener progressListener;

    public ProgressInterceptor(ProgressRequestBody.ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //原始的请求
        Request originalRequest = chain.request();
        // Requests without a body, such as GET, pass through untouched because there is nothing to
        // wrap.
        if (originalRequest.body() == null) {
            return chain.proceed(originalRequest);
        }
        //包装请求
        Request progressRequest = originalRequest.newBuilder()
                //原始的请求方法
                .method(originalRequest.method(),
                        new ProgressRequestBody(originalRequest.body(), progressListener))
                .build();

        return chain.proceed(progressRequest);
    }
}
