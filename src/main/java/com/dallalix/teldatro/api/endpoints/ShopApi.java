/*
 * Requests the current user's shop list through the shared client. It uses requestTyped with
 * ShopListObj.class, so the reply maps to a list of shops. getInstance creates the single instance
 * lazily.
 */
package com.dallalix.teldatro.api.endpoints;

import android.support.annotation.NonNull;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.result.ShopListObj;

import java.util.List;

/**
 * API request handler for shop operations.
 */
public class ShopApi extends BaseApi {

    private volatile static ShopApi instance = null;

    private ShopApi() {
    }

    public static ShopApi getInstance() {
        // Synchronizing on every call keeps a second instance from being created by concurrent
        // callers.
        synchronized (ShopApi.class) {
            if (null == instance) {
                instance = new ShopApi();
            }
        }
        return instance;
    }

    public void getUserShopList(RequestParams params, @NonNull ProgressDialogCallback<List<ShopListObj>> callback) {
        client.requestTyped("getUserShopList.action", params, ShopListObj.class, callback);
    }
}
