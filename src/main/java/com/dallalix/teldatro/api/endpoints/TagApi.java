/*
 * Loads enterprise tags and the user's shop tags, and saves the user's shop tags, all through the
 * shared client. The two loads use requestTyped with UserShopTagModel.class for list replies,
 * while the save uses request with an Object result. getInstance hands out one lazily created
 * instance.
 */
package com.dallalix.teldatro.api.endpoints;

import android.support.annotation.NonNull;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.UserShopTagModel;

import java.util.List;

/**
 * API request handler for tag operations.
 */
public class TagApi extends BaseApi {

    private volatile static TagApi instance = null;

    private TagApi() {
    }

    public static TagApi getInstance() {
        // A class-level lock on each call prevents two instances from being created concurrently.
        synchronized (TagApi.class) {
            if (null == instance) {
                instance = new TagApi();
            }
        }
        return instance;
    }

    public void getNewEnterpriseTags(RequestParams params, @NonNull ProgressDialogCallback<List<UserShopTagModel>> callback) {
        client.requestTyped("getNewEnterpriseTags.action", params, UserShopTagModel.class, callback);
    }

    public void getUserShopTags(RequestParams params, @NonNull ProgressDialogCallback<List<UserShopTagModel>> callback) {
        client.requestTyped("getUserShopTags.action", params, UserShopTagModel.class, callback);
    }

    public void saveUserShopTags(RequestParams params, @NonNull ProgressDialogCallback<Object> callback) {
        // The result type is Object, so no model is bound to the save reply.
        client.request("saveUserShopTags.action", params, callback);
    }
}
