/*
 * Lazily created singleton for the sign-in calls: fetching a snapshot, updating sign info and
 * submitting the sign-in. Each call goes to the inherited client with a fixed action name. The
 * snapshot uses a progress-dialog callback, while the two submissions use loading-dialog callbacks
 * typed to CommonObj.
 */
package com.dallalix.teldatro.h.sign;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.result.CommonObj;

/**
 *	签到
 */
public class SignApi extends BaseApi {
    private volatile static SignApi instance = null;

    private SignApi() {
    }

    /**
     * Synchronizes on the class each time, and nothing here resets the field, so at most one
     * instance is created.
     */
    public static SignApi getInstance() {
        synchronized (SignApi.class) {
            if (instance == null) {
                instance = new SignApi();
            }
        }
        return instance;
    }

    public void getSnapshot(RequestParams params, ProgressDialogCallback<ShakeCheckEntity> callback){
        client.request("snapshot.action", params, callback);
    }

    public void updateSignInfo(RequestParams params, LoadingDialogCallback<CommonObj> callback){
        client.request("updateSignInfo.action", params, callback);
    }

    public void signIn(RequestParams params, LoadingDialogCallback<CommonObj> callback){
        client.request("signIn.action", params, callback);
    }
}
