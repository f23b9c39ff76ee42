/*
 * Serves AlarmSettingView with department data: it filters departments by name on the device,
 * fetches the departments together with their status, and applies one status to all devices. Each
 * network call reports one success method or one failure method on the view. The failure method is
 * used both for an error result from the server and for a failed request. Exceptions thrown by the
 * view calls are caught and printed, so they never leave the HTTP callback.
 */
package com.dallalix.teldatro.module.alarm.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.module.alarm.api.AlarmApi;
import com.dallalix.teldatro.module.alarm.api.AlarmRequestParams;
import com.dallalix.teldatro.module.alarm.model.AlarmDepInfo;
import com.dallalix.teldatro.module.alarm.model.AlarmDepResult;
import com.dallalix.teldatro.module.alarm.view.AlarmSettingView;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmDepPresenter2 extends AlarmDepPresenter<AlarmSettingView> {

    @Override public void initialize() {
    }

    /**
     * Case-insensitive substring match on getDepName. For example, the key "lab" matches "Main
     * Lab". An empty key or list gives an empty list rather than every department. Departments
     * with empty names are skipped, and the same objects are returned in a new list.
     */
    public List<AlarmDepInfo> searchDepartments(@NonNull String key, List<AlarmDepInfo> groupList) {
        List<AlarmDepInfo> searchList = new ArrayList<>();
        if (!StringUtils.isEmpty(key) && !CollectionUtils.isEmpty(groupList)) {
            for (AlarmDepInfo shop : groupList) {
                if (!TextUtils.isEmpty(shop.getDepName()) && shop.getDepName().toLowerCase().contains(key.toLowerCase())) {
                    searchList.add(shop);
                }
            }
        }
        return searchList;
    }


    /**
     * The request is built with an authorized client from the tagged request, and this callback is
     * created without a context.
     */
    public void loadDepartments(TaggedRequest httpCycleContext) {
        AlarmApi.getInstance()
                .getAllDepAndStatusByGroupId(AuthRequestFactory.createAuthorizedClient(httpCycleContext), new LoadingDialogCallback<AlarmDepResult>() {
                    @Override protected void onSuccess(AlarmDepResult o) {
                        handleSuccess(o);
                    }

                    protected void handleSuccess(AlarmDepResult result) {
                        super.onSuccess(result);
                        try {
                            getView().onDepartmentsLoaded(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override protected void onSuccessError(String resultCode, String errorMessage) {
                        super.onSuccessError(resultCode, errorMessage);
                        try {
                            getView().onDepartmentsLoadFailed(errorMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        try {
                            getView().onDepartmentsLoadFailed(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * The status is sent through buildGroupStatusParams to configAllDevice under a progress dialog
     * that shows the alarm_open_all_wait text. The returned departments go to
     * onAllDevicesConfigured.
     */
    public void loadDepartmentGroups(Activity context, TaggedRequest httpCycleContext, int status) {
        AlarmApi.getInstance()
                .configAllDevice(AlarmRequestParams.buildGroupStatusParams(httpCycleContext, status), new ProgressDialogCallback(context, false, R.string.alarm_open_all_wait) {
                    @Override protected void onSuccess(Object o) {
                        // The raw result is cast to List without checking its elements; a result
                        // that is not a List throws ClassCastException here.
                        handleSuccess((List) o);
                    }


                    protected void handleSuccess(List<AlarmDepInfo> depList) {
                        super.onSuccess(depList);
                        try {
                            getView().onAllDevicesConfigured(depList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The server's error message and the request's failure message both go to
                    // onConfigAllDevicesFailed, and the codes are dropped.
                    @Override protected void onSuccessError(String resultCode, String errorMessage) {
                        super.onSuccessError(resultCode, errorMessage);
                        try {
                            getView().onConfigAllDevicesFailed(errorMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        try {
                            getView().onConfigAllDevicesFailed(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
