package com.dallalix.teldatro.api.net;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.session.SessionManager;

/**
 * 发起请求的母工厂,生产带鉴权功能的RequestParams的工厂
 */
public class AuthRequestFactory {
	
	protected static RequestParams httpClient = null;

	/**
	 * The same role as httpClient, under the names some subclasses use: each builder stores the
	 * params it built here and returns them.
	 */
	protected static RequestParams params = null;
	protected static RequestParams httpParams = null;
	protected static RequestParams requestParams = null;
	
	/**
	 * Each call replaces the shared static field, so keep the returned params instead of reading
	 * httpClient later.
	 */
	public static RequestParams createAuthorizedClient(TaggedRequest tag){
		
		httpClient = new RequestParams(tag);
		httpClient.put("token", SessionManager.getToken());
		return httpClient;
	}

}
