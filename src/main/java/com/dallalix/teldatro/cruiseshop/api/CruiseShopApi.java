/*
 * Maps each inspection operation to a server action name and passes the caller's RequestParams and
 * callback to the client inherited from BaseApi. Nothing is built or checked here: the params come
 * from CruiseRequestParams, and the response arrives through the callback. Methods with a list
 * result call requestTyped with the element class, because the generic List type does not keep it
 * at runtime. Single-object results go through request. Action names are given as bare names, not
 * full URLs.
 */
package com.dallalix.teldatro.cruiseshop.api;

import android.support.annotation.NonNull;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.module.cruiseshop.model.CheckAndProblemAppData;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseCommitResult;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseCreateLiveTaskResult;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseLiveCheckTaskResult;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseLiveTaskResult;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseShopDBviewObj;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseShopHistoryResult;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseTemplateResult;
import com.dallalix.teldatro.module.cruiseshop.model.ShopManagerResult;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.result.CommonObj;
import com.dallalix.teldatro.result.ShopListObj;

import java.util.List;

/**
 * Holds no state of its own. CruiseShopApiHolder keeps one shared instance.
 */
public class CruiseShopApi extends BaseApi {

    public void getLiveTaskDbViewShops(RequestParams params, @NonNull ProgressDialogCallback<CruiseShopDBviewObj> callback) {
        client.request("getLiveTaskDbViewShopByParentId.action", params, callback);
    }

    public void createLiveCheckTask(RequestParams params, @NonNull LoadingDialogCallback<CruiseCreateLiveTaskResult> callback) {
        client.request("createLiveCheckTaskNew.action", params, callback);
    }

    public void commitLiveTask(RequestParams params, @NonNull ProgressDialogCallback<CruiseCommitResult> callback) {
        client.request("commitLiveTask.action", params, callback);
    }

    public void saveLiveCheckPoints(RequestParams params, @NonNull LoadingDialogCallback<CommonObj> callback) {
        client.request("saveLiveCheckPoints.action", params, callback);
    }

    public void updateLiveCheckTask(RequestParams params, @NonNull LoadingDialogCallback<CommonObj> callback) {
        // Only this call goes through requestCancelable, with false as its first argument. The
        // other single-object calls use plain request.
        client.requestCancelable(false, "updateLiveCheckTaskNew.action", params, callback);
    }

    public void getNearbyShops(RequestParams params, @NonNull ProgressDialogCallback<List<ShopListObj>> callback) {
        // Passing the element class ShopListObj lets the client build a List of that type from the
        // response, and the other requestTyped calls follow the same pattern.
        client.requestTyped("getNewNearbyShops.action", params, ShopListObj.class, callback);
    }

    public void getShopManagers(RequestParams params, @NonNull ProgressDialogCallback<List<ShopManagerResult>> callback) {
        client.requestTyped("getShopManager.action", params, ShopManagerResult.class, callback);
    }

    public void getUserDevices(RequestParams params, @NonNull ProgressDialogCallback<List<Device>> callback) {
        client.requestTyped("getUserDevices.action", params, Device.class, callback);
    }

    public void getLiveTaskInProgress(RequestParams params, @NonNull ProgressDialogCallback<CruiseLiveTaskResult> callback) {
        client.request("getLiveTaskInProgress.action", params, callback);
    }

    public void getLiveCheckLog(RequestParams params, @NonNull ProgressDialogCallback<List<CruiseShopHistoryResult>> callback) {
        client.requestTyped("getLiveCheckLog.action", params, CruiseShopHistoryResult.class, callback);
    }

    public void getParentViewShopList(RequestParams params, @NonNull ProgressDialogCallback<List<SubscribeEntity>> callback) {
        client.requestTyped("getParentViewShopList.action", params, SubscribeEntity.class, callback);
    }

    public void saveUserParentViewShopList(RequestParams params, @NonNull LoadingDialogCallback<CommonObj> callback) {
        client.request("saveUserParentViewShopList.action", params, callback);
    }

    public void getCheckTemplates(RequestParams params, @NonNull ProgressDialogCallback<List<CruiseTemplateResult>> callback) {
        client.requestTyped("getCheckTemplatesApp.action", params, CruiseTemplateResult.class, callback);
    }

    public void getLiveCheckLogByTaskId(RequestParams params, @NonNull ProgressDialogCallback<CruiseLiveCheckTaskResult> callback) {
        client.request("getLiveCheckLogByTaskId.action", params, callback);
    }

    public void getParentViewShopByTemplateId(RequestParams params, ProgressDialogCallback<List<SubscribeEntity>> callback) {
        client.requestTyped("getParentViewShopByTemplateId.action", params, SubscribeEntity.class, callback);
    }

    public void saveLiveCheckPointsScore(RequestParams params, ProgressDialogCallback<CommonObj> callback) {
        client.request("saveLiveCheckPointsScore.action", params, callback);
    }

    public void findStatisticsOfTask(RequestParams params, ProgressDialogCallback<List<CheckAndProblemAppData>> callback) {
        // This is the typed form of the cancelable path, here with true as its first argument and
        // a list of CheckAndProblemAppData as the result.
        client.requestCancelableTyped(true, "findStatisticsOfTaskApp.action", params, CheckAndProblemAppData.class, callback);
    }

}
