/*
 * Single shared entry point for alarm server calls. Each method sends caller-built params to one
 * named action on the inherited client and hands the reply to the caller's callback. Calls whose
 * callback expects a list go through requestTyped with the element class. Single-object replies go
 * through request and rely on the callback's generic type. configAllDevice alone uses a cancelable
 * request with a longer timeout.
 */
package com.dallalix.teldatro.module.alarm.api;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.model.Category;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.module.alarm.model.AlarmDepDevice;
import com.dallalix.teldatro.module.alarm.model.AlarmDepInfo;
import com.dallalix.teldatro.module.alarm.model.AlarmDepResult;
import com.dallalix.teldatro.module.alarm.model.AlarmDepSettingResult;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceResult;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceStatus;
import com.dallalix.teldatro.result.CommonObj;

import java.util.List;

public class AlarmApi extends BaseApi {

    /**
     * Volatile so a thread reading the instance after construction sees it fully built.
     */
    private static volatile AlarmApi instance = null;

    private AlarmApi() {
    }

    public static AlarmApi getInstance() {
        // The lock is taken on every call, so only one instance is ever created even when several
        // threads ask first at the same time.
        synchronized (AlarmApi.class) {
            if (instance == null) {
                instance = new AlarmApi();
            }
        }
        return instance;
    }

    public void getAlarms(RequestParams params, ProgressDialogCallback<List<AlarmInfor>> callback) {
        // Each alarm is parsed as AlarmInfor; paging and filters come from buildAlarmListParams.
        client.requestTyped("getAlarms.action", params, AlarmInfor.class, callback);
    }

    public void handleAlarm(RequestParams params, LoadingDialogCallback<CommonObj> callback) {
        client.request("handleAlarm.action", params, callback);
    }

    public void getAlarmCategories(RequestParams params, ProgressDialogCallback<List<Category>> callback) {
        client.requestTyped("getAlarmCategory.action", params, Category.class, callback);
    }

    /**
     * The device comes wrapped as data.data, as AlarmInforActivity and ProblemOperateActivity read it.
     */
    public void getDeviceInfo(RequestParams params, ProgressDialogCallback<BaseNetEntityData<Device>> callback) {
        client.request("getDeviceInfo.action", params, callback);
    }

    public void getDeviceStatusByDepIdNew(RequestParams params, ProgressDialogCallback<List<AlarmDepDevice>> callback) {
        // Distinct action from getAllDeviceStatusByDepId below, and its reply is parsed as a list
        // of AlarmDepDevice rather than one AlarmDepSettingResult.
        client.requestTyped("getAllDeviceStatusByDepIdNew.action", params, AlarmDepDevice.class, callback);
    }


    public void getAllDepAndStatusByGroupId(RequestParams params, LoadingDialogCallback<AlarmDepResult> callback) {
        client.request("getAllDepAndStatusByGroupId.action", params, callback);
    }

    public void getAllDeviceStatusByDepId(RequestParams params, LoadingDialogCallback<AlarmDepSettingResult> callback) {
        client.request("getAllDeviceStatusByDepId.action", params, callback);
    }

    public void configAllDevice(RequestParams params, ProgressDialogCallback<List<AlarmDepInfo>> callback) {
        // The 120000 ms timeout allows two minutes for the reply.
        client.requestCancelableWithTimeout(true, "configAllDevice.action", params, 120000, AlarmDepInfo.class, callback);
    }

    public void openOrOffDep(RequestParams params, ProgressDialogCallback<List<AlarmDeviceStatus>> callback) {
        // The reply is a list of device statuses for the department after the switch.
        client.requestTyped("openOrOffDep.action", params, AlarmDeviceStatus.class, callback);
    }

    public void openOrOffOneDevice(RequestParams params, LoadingDialogCallback<AlarmDeviceResult> callback) {
        client.request("openOrOffOneDevice.action", params, callback);
    }

    public void setConfigInfo(RequestParams params, ProgressDialogCallback<List<AlarmDeviceStatus>> callback) {
        client.requestTyped("setConfigInfo.action", params, AlarmDeviceStatus.class, callback);
    }

}
