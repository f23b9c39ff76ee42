/*
 * Sends requests through one shared instance, reducing every overload to one of two builder calls.
 * The ResultCallback overloads fill in defaults and end in requestCancelableWithTimeout, which
 * builds and sends an HttpRequest. The LoadingStatCallback overloads end in
 * requestCancelableTypedWithStat, which builds and executes a RequestConfig. The defaults are
 * isCancel true, clazz null and a timeout of 30 * 1000.
 */
package com.dallalix.teldatro.api.net;

import com.oblaria.okhttplib.okhttp.HttpRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.oblaria.okhttplib.okhttp.platform.RequestConfig;

/**
 * 默认使用HttpRequest类发起请求
 */
public class DefaultRequestSender implements RequestSender {
	
	/**
	 * Volatile so that a value written inside getInstance's lock is seen by other threads;
	 * resetInstance clears it, so the next getInstance builds a new sender.
	 */
	private static volatile DefaultRequestSender instance = null;
	
	private DefaultRequestSender() {
	}
	
	public static DefaultRequestSender getInstance() {
		// Every call takes the class lock, so two threads calling at once still get the same
		// instance.
		synchronized(DefaultRequestSender.class) {
			if (instance == null) {
				instance = new DefaultRequestSender();
			}
		}
		return instance;
	}
	
	public static void resetInstance() {
		instance = null;
	}

	@Override
	public void request(String method, RequestParams params, ResultCallback callback){
		// For example, request(m, p, cb) passes through requestTyped and requestCancelableTyped
		// and becomes requestCancelableWithTimeout(true, m, p, 30000, null, cb).
		requestTyped(method, params, null, callback);
	}
	
	@Override
	public void requestWithTimeout(String method, RequestParams params,
			int timeout, ResultCallback callback) {
		requestCancelableWithTimeout(true, method, params, timeout, null, callback);
	}

	@Override
	public void requestCancelable(boolean isCancel, String method,
			RequestParams params, ResultCallback callback) {
		requestCancelableTyped(isCancel, method, params, null, callback);
	}

	@Override
	public void requestTyped(String method, RequestParams params, Class clazz,
			ResultCallback callback) {
		requestCancelableTyped(true, method, params, clazz, callback);
	}

	@Override
	public void requestCancelableTyped(boolean isCancel, String method,
			RequestParams params, Class clazz, ResultCallback callback) {
		// Fixed timeout of 30 * 1000 = 30000, handed unchanged to withTimeout.
		requestCancelableWithTimeout(isCancel, method, params, 30 * 1000, clazz, callback);
	}

	@Override
	public void requestCancelableWithTimeout(boolean isCancel, String method,
			RequestParams params, int timeout, Class clazz,
			ResultCallback callback) {
		
		new HttpRequest.RequestBuilder()
				.withCancel(isCancel)
				.withUrl(method)
				.withParams(params)
				.withTimeout(timeout)
				.withDataClass(clazz)
				.withCallback(callback)
				.build()
				.send();
	}
	
	@Override
	public void requestWithStat(String method, RequestParams params, LoadingStatCallback callback){
		requestTypedWithStat(method, params, null, callback);
	}

	@Override
	public void requestCancelableWithStat(boolean isCancel, String method, RequestParams params, LoadingStatCallback callback) {
		requestCancelableTypedWithStat(isCancel, method, params, null, callback);
	}
	
	@Override
	public void requestTypedWithStat(String method, RequestParams params, Class clazz, LoadingStatCallback callback){
		requestCancelableTypedWithStat(true, method, params, clazz, callback);
	}
	
	@Override
	public void requestCancelableTypedWithStat(boolean isCancel, String method, RequestParams params, Class clazz, LoadingStatCallback callback){
		// Unlike the ResultCallback path, no timeout is set here.
		new RequestConfig.RequestConfigBuilder()
		.setCancelable(isCancel)
		.setMethod(method)
		.setParams(params)
		.setDataClass(clazz)
		.setCallback(callback)
		.build()
		.execute();
	}
}
