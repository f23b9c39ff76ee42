/*
 * Callback for network errors with a code, and for plain messages.
 */
package com.dallalix.teldatro.api.net;

/**
 * 网络错误消息监听器
 */
public interface ErrorListener {
	
	public void onError(int errorCode, String msg);
	
	public void onMessage(String msg);
}
