/*
 * Loads and saves the device alarm settings of a department through AlarmApi for an
 * AlarmDepSettingView. loadSettings fetches the device statuses for depId and reports them through
 * onDepSettingLoaded, or reports a problem through showError. saveSettings posts the configuration
 * and passes the returned per-device statuses to onDeviceStatusLoaded, or passes a code and
 * message to onDepSettingError.
 */
package com.dallalix.teldatro.module.alarm.presenter;

import android.app.Activity;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.module.alarm.api.AlarmApi;
import com.dallalix.teldatro.module.alarm.api.AlarmRequestParams;
import com.dallalix.teldatro.module.alarm.model.AlarmDepSettingResult;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceStatus;
import com.dallalix.teldatro.module.alarm.view.AlarmDepSettingView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

import java.util.List;

public class AlarmSettingPresenter extends BasePresenter<AlarmDepSettingView> {


    @Override public void initialize() {
    }


    /**
     * The callback gets the activity so it can show its loading dialog; the whole result object is
     * passed to the view.
     */
    public void loadSettings(Activity context, TaggedRequest httpCycleContext, String depId) {
        AlarmApi.getInstance()
                .getAllDeviceStatusByDepId(AlarmRequestParams.buildDepParams(httpCycleContext, depId), new LoadingDialogCallback<AlarmDepSettingResult>(context) {
                    @Override protected void onSuccess(AlarmDepSettingResult o) {
                        handleSuccess(o);
                    }


                    protected void handleSuccess(AlarmDepSettingResult result) {
                        super.onSuccess(result);
                        try {
                            getView().onDepSettingLoaded(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Here only the message reaches the view, while saveSettings also passes on
                    // the code.
                    @Override protected void onSuccessError(String resultCode, String errorMessage) {
                        super.onSuccessError(resultCode, errorMessage);
                        try {
                            getView().showError(errorMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        try {
                            getView().showError(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * All eleven values go unchanged into buildConfigParams; nothing is formatted here, so callers
     * must supply weeks, times and dates already in the form the request needs.
     */
    public void saveSettings(Activity context, TaggedRequest httpCycleContext, String ids, String depId, String allStatus, String targetUserId, boolean isAll, String weeks, String startTimeDep, String stopTimeDep, String startDateDep, String stopDateDep) {
        AlarmApi.getInstance()
                .setConfigInfo(AlarmRequestParams.buildConfigParams(httpCycleContext, ids, depId, allStatus, targetUserId, isAll, weeks, startTimeDep, stopTimeDep, startDateDep, stopDateDep), new ProgressDialogCallback(context) {
                    @Override protected void onSuccess(Object o) {
                        // The raw result is cast to List without checking its element type.
                        handleSuccess((List) o);
                    }


                    protected void handleSuccess(List<AlarmDeviceStatus> deviceStatusList) {
                        super.onSuccess(deviceStatusList);
                        try {
                            getView().onDeviceStatusLoaded(deviceStatusList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override protected void onSuccessError(String resultCode, String errorMessage) {
                        super.onSuccessError(resultCode, errorMessage);
                        try {
                            getView().onDepSettingError(resultCode, errorMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        try {
                            // The integer failure code becomes a string so both error paths share
                            // onDepSettingError; for example, 500 becomes "500".
                            getView().onDepSettingError(errorCode + "", msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
