/*
 * Lazily created singleton that sends the getApplyUsers.action request through the inherited
 * client.
 */
package com.dallalix.teldatro.h.apply;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.model.GetApplyUsersEntity;

public class ApplyUsersApi extends BaseApi {
    private volatile static ApplyUsersApi instance = null;

    private ApplyUsersApi() {
    }

    /**
     * Locks on the class on every call, so concurrent first calls still create only one instance.
     * After clearInstance, the next call creates a fresh one.
     */
    public static ApplyUsersApi getInstance() {
        synchronized (ApplyUsersApi.class) {
            if (instance == null) {
                instance = new ApplyUsersApi();
            }
        }
        return instance;
    }


    public static void clearInstance(){
        instance = null;
    }


    public void getApplyUsers(RequestParams params, LoadingDialogCallback<GetApplyUsersEntity> callback){
        client.request("getApplyUsers.action", params, callback);
    }
}
