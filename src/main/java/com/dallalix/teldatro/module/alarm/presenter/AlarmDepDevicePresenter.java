/*
 * Loads the device statuses of one department and hands the list to an AlarmDepDeviceView.
 * Business errors and transport failures both end in showError with the message received. The
 * callback is created raw with no dialog arguments, so the result arrives as an Object and is cast
 * to the expected list.
 */
package com.dallalix.teldatro.module.alarm.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.module.alarm.api.AlarmApi;
import com.dallalix.teldatro.module.alarm.api.AlarmRequestParams;
import com.dallalix.teldatro.module.alarm.model.AlarmDepDevice;
import com.dallalix.teldatro.module.alarm.view.AlarmDepDeviceView;

import java.util.List;

public class AlarmDepDevicePresenter extends AlarmDepPresenter<AlarmDepDeviceView> {
    /**
     * Releases nothing; requests already sent still call back afterwards.
     */
    @Override
    public void onDestroy() {

    }

    public void loadDepDevices(TaggedRequest cycleTag, String depId) {
        AlarmApi.getInstance().getDeviceStatusByDepIdNew(AlarmRequestParams.buildDepParams(cycleTag, depId), new ProgressDialogCallback() {
            @Override
            protected void onSuccess(Object o) {
                // Unchecked cast that relies on getDeviceStatusByDepIdNew parsing each element as
                // AlarmDepDevice.
                handleDepDevices((List<AlarmDepDevice>) o);
            }

            protected void handleDepDevices(List<AlarmDepDevice> dataList) {
                // The base success handling runs first, and then the view is notified.
                super.onSuccess(dataList);
                // Any exception thrown while notifying the view is printed and dropped, so it
                // never leaves the network callback.
                try {
                    AlarmDepDevicePresenter.this.getView().onDepDevicesLoaded(dataList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onSuccessError(String resultCode, String errorMessage) {
                super.onSuccessError(resultCode, errorMessage);
                try {
                    AlarmDepDevicePresenter.this.getView().showError(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

                try {
                    AlarmDepDevicePresenter.this.getView().showError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
