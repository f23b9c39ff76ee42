/*
 * Sends enterprise-level requests: configuration, latest version, unfinished counts, check-in
 * config, server map, push registration and saving user modules. Each method passes its params and
 * callback to the shared client under a fixed action name, and the callback's type argument names
 * the expected result. getInstance lazily creates the one instance and returns it.
 */
package com.dallalix.teldatro.api.endpoints;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.gson.BaseVersionEntity;
import com.dallalix.teldatro.model.UnFinishedData;
import com.dallalix.teldatro.result.CommonObj;
import com.dallalix.teldatro.result.EnterpriseConfigResult;
import com.dallalix.teldatro.result.SignDeviceSence;

/**
 * API request handler for enterprise settings.
 */
public class EnterpriseApi extends BaseApi {

    /**
     * Volatile and assigned under the class lock, so a thread that reads it through getInstance
     * sees a fully constructed object.
     */
    private volatile static EnterpriseApi instance = null;

    private EnterpriseApi() {
    }

    public static EnterpriseApi getInstance() {
        // The lock is taken on every call, not only the first, so two threads calling at once
        // cannot each create an instance.
        synchronized (EnterpriseApi.class) {
            if (null == instance) {
                instance = new EnterpriseApi();
            }
        }
        return instance;
    }

    public void getEnterpriseConfig(RequestParams params, ProgressDialogCallback<EnterpriseConfigResult> callback) {
        client.request("getEnterpriseConfigg.action", params, callback);
    }

    public void getLastVersion(RequestParams params, LoadingDialogCallback<BaseVersionEntity> callback) {
        client.request("getLastVersion.action", params, callback);
    }

    public void getUnfinishedNum(RequestParams params, ProgressDialogCallback<UnFinishedData> callback) {
        client.request("getUnfinishNum.action", params, callback);
    }

    public void getCheckinConfig(RequestParams params, LoadingDialogCallback<SignDeviceSence> callback) {
        client.request("getCheckinConfig.action", params, callback);
    }

    /**
     * The result type is Object, so no specific model is bound to the server map reply.
     */
    public void getServerMap(RequestParams params, LoadingDialogCallback<Object> callback) {
        client.request("getServerMap.action", params, callback);
    }

    /**
     * Unlike the other methods here, this takes a plain JsonResponseHandler instead of a
     * LoadingDialogCallback or ProgressDialogCallback.
     */
    public void registerPushInfo(RequestParams params, JsonResponseHandler callback) {
        client.request("registerPushInfo.action", params, callback);
    }

    public void saveUserModules(RequestParams params, LoadingDialogCallback<CommonObj> callback) {
        client.request("saveUserModules.action", params, callback);
    }
}
