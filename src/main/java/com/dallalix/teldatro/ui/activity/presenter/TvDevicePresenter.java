/*
 * Loads the TV devices of one shop through DeviceApi and reports the outcome to ITvDeviceView as a
 * success flag plus a list. Server errors and transport failures both report false with a null
 * list, and any exception thrown by the view is swallowed.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.device.DeviceApi;
import com.dallalix.teldatro.api.device.DeviceParams;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.TvDeviceModel;
import com.dallalix.teldatro.ui.activity.views.ITvDeviceView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

import java.util.List;

public class TvDevicePresenter extends BasePresenter<ITvDeviceView> {
    @Override
    public void init() {

    }

    public void loadTvDevices(TaggedRequest subscriber, String shopId) {
        // The callback is raw, so content arrives as Object and is cast unchecked to
        // List<TvDeviceModel>; an element of another type only fails when the view reads it.
        new DeviceApi().loadMacsByDepId(DeviceParams.buildShopParams(subscriber, shopId), new ProgressDialogCallback() {
            @Override
            protected void onSuccess(Object content) {
                List<TvDeviceModel> tvDeviceModels = (List<TvDeviceModel>) content;
                handleDevices(tvDeviceModels);
            }

            // Reports success with the list exactly as cast; view exceptions are ignored.
            protected void handleDevices(List<TvDeviceModel> tvDeviceModels) {
                try {
                    getView().showTvDevices(true, tvDeviceModels);
                } catch (Exception e) {
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String message) {
                super.onSuccessError(errorCode, message);
                try {
                    getView().showTvDevices(false, null);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                super.onFailure(statusCode, error);
                try {
                    getView().showTvDevices(false, null);
                } catch (Exception e) {
                }
            }
        });
    }
}
