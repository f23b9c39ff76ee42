/*
 * Sends the home page requests: seven-day data, problem counts, log counts, device statistics,
 * hourly top ranks, passenger traffic, recent modules and the last message. Most methods pass
 * params and callback to the shared client's request method. The two that give an element class
 * use requestTyped instead. getInstance lazily creates the single instance and returns it.
 */
package com.dallalix.teldatro.api.endpoints;

import android.support.annotation.NonNull;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.AccountInfo;
import com.dallalix.teldatro.model.CompanyProblem;
import com.dallalix.teldatro.model.DeviceStatistic;
import com.dallalix.teldatro.model.FlowModel;
import com.dallalix.teldatro.model.HomeMsgModel;
import com.dallalix.teldatro.model.ItemComFunModel;
import com.dallalix.teldatro.model.SevenAllData;
import com.dallalix.teldatro.model.TopRankModel;

import java.util.List;

/**
 * API request handler for home page operations.
 */
public class HomeApi extends BaseApi {

    private volatile static HomeApi instance = null;

    private HomeApi() {
    }

    public static HomeApi getInstance() {
        // Locks on every call, so concurrent first calls still create only one instance.
        synchronized (HomeApi.class) {
            if (null == instance) {
                instance = new HomeApi();
            }
        }
        return instance;
    }

    public void getDataOfLastSevenDays(RequestParams params, @NonNull LoadingDialogCallback<SevenAllData> callback) {
        client.request("getDataOfLastSevenDays.action", params, callback);
    }

    public void getProblemNumInHomePage(RequestParams params, @NonNull ProgressDialogCallback<CompanyProblem> callback) {
        client.request("getProblemNumInHomePage.action", params, callback);
    }

    public void countLogs(RequestParams params, @NonNull ProgressDialogCallback<AccountInfo> callback) {
        client.request("countLogs.action", params, callback);
    }

    public void getDeviceStatistics(RequestParams params, @NonNull ProgressDialogCallback<DeviceStatistic> callback) {
        client.request("getDeviceStatistics.action", params, callback);
    }

    public void getTopRankHourly(RequestParams params, @NonNull LoadingDialogCallback<TopRankModel> callback) {
        client.request("getTopRankHourly.action", params, callback);
    }

    public void getPassengerTraffic(RequestParams params, @NonNull LoadingDialogCallback<FlowModel> callback) {
        client.request("getPassengerTraffic.action", params, callback);
    }

    public void getRecentModules(RequestParams params, @NonNull ProgressDialogCallback<List<ItemComFunModel>> callback) {
        // ItemComFunModel.class is passed explicitly because the callback's List<ItemComFunModel>
        // type argument is erased at runtime. The element type therefore travels as a class
        // object.
        client.requestTyped("getRecentModules.action", params, ItemComFunModel.class, callback);
    }

    public void getLastMessage(RequestParams params, @NonNull ProgressDialogCallback<HomeMsgModel> callback) {
        // Also uses requestTyped with HomeMsgModel.class, even though this callback expects a
        // single HomeMsgModel, not a list.
        client.requestTyped("getLastMessage.action", params, HomeMsgModel.class, callback);
    }
}
