/*
 * Switches one device's alarm on or off through openOrOffOneDevice. Success and business errors
 * reach the view only if it implements AlarmDeviceView. On a transport failure the error goes to
 * AlarmDeviceView and also to AlarmDepStatusView, whichever of the two the view implements. Status
 * 1 is reported back as isOpen true.
 */
package com.dallalix.teldatro.module.alarm.presenter;

import android.app.Activity;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.module.alarm.api.AlarmApi;
import com.dallalix.teldatro.module.alarm.api.AlarmRequestParams;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceResult;
import com.dallalix.teldatro.module.alarm.view.AlarmDepStatusView;
import com.dallalix.teldatro.module.alarm.view.AlarmDeviceView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public class AlarmDevicePresenter<T extends MvpView> extends BasePresenter<T> {
    @Override
    public void onDestroy() {

    }

    public void loadDeviceStatus(Activity context, TaggedRequest cycleTag, String id, final int status) {
        // The callback is typed, so the result arrives as AlarmDeviceResult without a cast.
        AlarmApi.getInstance().openOrOffOneDevice(AlarmRequestParams.buildOneDeviceStatusParams(cycleTag, id, status), new LoadingDialogCallback<AlarmDeviceResult>(context, false) {
            @Override
            protected void onSuccess(AlarmDeviceResult o) {
                handleDeviceResult(o);
            }

            protected void handleDeviceResult(AlarmDeviceResult data) {
                try {
                    T view = AlarmDevicePresenter.this.getView();
                    // A view that implements neither view interface gets no result.
                    if (view instanceof AlarmDeviceView) {
                        ((AlarmDeviceView) view).onDeviceOpenResult(status == 1 ? true : false, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onSuccessError(String resultCode, String errorMessage) {
                super.onSuccessError(resultCode, errorMessage);
                try {
                    T view = AlarmDevicePresenter.this.getView();
                    if (view instanceof AlarmDeviceView) {
                        ((AlarmDeviceView) view).onDeviceOpenError(status == 1 ? true : false, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

                try {
                    T view = AlarmDevicePresenter.this.getView();
                    if (view instanceof AlarmDeviceView) {
                        ((AlarmDeviceView) view).onDeviceOpenError(status == 1 ? true : false, msg);
                    }
                    // A view implementing both interfaces gets two error calls on a transport
                    // failure but only onDeviceOpenError on a business error.
                    if (view instanceof AlarmDepStatusView) {
                        ((AlarmDepStatusView) view).onDepStatusError(status == 1 ? true : false, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
