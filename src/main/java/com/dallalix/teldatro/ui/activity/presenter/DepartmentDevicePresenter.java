/*
 * Loads a department's device table and sends a second request through DeviceStatusApi, reporting
 * both to a DepartmentDeviceView with state 0 on start, 1 on success and 2 on any error. The table
 * request uses a ProgressDialogCallback and passes the returned entity to updateDevices. The count
 * request calls notifyShopowners with a LoadingDialogCallback and passes null to updateDeviceCount
 * in every state, so the view learns only whether the call succeeded. Each view call sits in its
 * own try/catch, so an exception from the view is printed and does not escape the callback.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.devicestatus.api.DeviceStatusApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.DepartmentDeviceEntity;
import com.dallalix.teldatro.ui.activity.views.DepartmentDeviceView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

public class DepartmentDevicePresenter extends BasePresenter<DepartmentDeviceView> {

    public void loadDepartmentDevices(RequestParams params) {
        DeviceStatusApi.getInstance().getDepartmentDeviceTable(params, new ProgressDialogCallback<DepartmentDeviceEntity>() {

            @Override
            protected void onSuccess(DepartmentDeviceEntity entity) {
                // Routed through handleDepartmentDevices, where super.onSuccess runs the base
                // callback's handling before updateDevices(1, entity).
                handleDepartmentDevices(entity);
            }

            @Override
            public void onStart() {
                super.onStart();
                try {
                    getView().updateDevices(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void handleDepartmentDevices(DepartmentDeviceEntity entity) {
                super.onSuccess(entity);
                try {
                    getView().updateDevices(1, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String errorMessage) {
                super.onSuccessError(errorCode, errorMessage);
                try {
                    getView().updateDevices(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                super.onFailure(failureCode, msg);
                try {
                    getView().updateDevices(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadDepartmentDeviceCount(RequestParams params) {
        // The response body is typed Object and never read; only the outcome reaches the view.
        DeviceStatusApi.getInstance().notifyShopowners(params, new LoadingDialogCallback<Object>() {

            @Override
            public void onStart() {
                super.onStart();
                try {
                    getView().updateDeviceCount(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccess(Object object) {
                // Here super.onSuccess is called directly, and updateDeviceCount(1, null) carries
                // no data, unlike the table request.
                super.onSuccess(object);
                try {
                    getView().updateDeviceCount(1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String errorMessage) {
                super.onSuccessError(errorCode, errorMessage);
                try {
                    getView().updateDeviceCount(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                // A transport failure reports the same state 2 as a server-reported error above.
                super.onFailure(failureCode, msg);
                try {
                    getView().updateDeviceCount(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }

    @Override
    public void release() {

    }
}
