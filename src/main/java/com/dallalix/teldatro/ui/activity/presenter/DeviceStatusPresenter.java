/*
 * Loads device status lists and sends shop-owner notifications through DeviceStatusApi, relaying
 * each request's life cycle to the StoreDevicesView. loadDeviceStatus reports through
 * showDeviceStatus and postRequest through showNotifyState. Both pass 0 when the request starts, 1
 * on success, and 2 when the callback reports onSuccessError or onFailure. Callers build the
 * RequestParams; the presenter adds nothing to them and keeps no state.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.devicestatus.api.DeviceStatusApi;
import com.dallalix.teldatro.model.DeviceStatusListForAppEntity;
import com.dallalix.teldatro.ui.activity.views.StoreDevicesView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

import java.util.List;

public class DeviceStatusPresenter extends BasePresenter<StoreDevicesView> {
    @Override
    public void onDestroy() {

    }

    /**
     * The params are passed on unchanged. The success response is cast to a list of
     * DeviceStatusListForAppEntity, so the API must deliver that type or the cast fails inside
     * onSuccess.
     */
    public void loadDeviceStatus(RequestParams params) {
        DeviceStatusApi.getInstance().getDeviceStatusList(params, new ProgressDialogCallback() {

            @Override
            protected void onSuccess(Object response, Integer totalCount) {
                handleDeviceStatus((List<DeviceStatusListForAppEntity>) response, totalCount);
            }

            @Override
            public void onStart() {
                super.onStart();
                try {
                    DeviceStatusPresenter.this.getView().showDeviceStatus(0, null, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void handleDeviceStatus(List<DeviceStatusListForAppEntity> result, Integer totalCount) {
                // onSuccess does not call its super; the base success handling runs here instead,
                // after the cast and before the view is updated.
                super.onSuccess(result, totalCount);
                try {
                    // A null totalCount makes intValue throw. The exception is printed, and the
                    // view receives no call for this response.
                    DeviceStatusPresenter.this.getView().showDeviceStatus(1, result, totalCount.intValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String resultCode, String message) {
                super.onSuccessError(resultCode, message);
                try {
                    DeviceStatusPresenter.this.getView().showDeviceStatus(2, null, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                try {
                    DeviceStatusPresenter.this.getView().showDeviceStatus(2, null, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Notifies through a LoadingDialogCallback. The trailing true argument is handed to
     * notifyShopowners. The response body is never read; the view learns only the outcome, through
     * showNotifyState with a null second argument.
     */
    public void postRequest(RequestParams params) {
        DeviceStatusApi.getInstance().notifyShopowners(params, new LoadingDialogCallback<Object>() {

            @Override
            public void onStart() {

                super.onStart();
                try {
                    DeviceStatusPresenter.this.getView().showNotifyState(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccess(Object response) {
                super.onSuccess(response);
                try {
                    DeviceStatusPresenter.this.getView().showNotifyState(1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String resultCode, String message) {

                super.onSuccessError(resultCode, message);
                try {
                    DeviceStatusPresenter.this.getView().showNotifyState(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {

                super.onFailure(errorCode, msg);
                try {
                    DeviceStatusPresenter.this.getView().showNotifyState(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, true);
    }

}
