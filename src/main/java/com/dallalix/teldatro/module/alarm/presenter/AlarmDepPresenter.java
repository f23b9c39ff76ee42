/*
 * Generic presenter that switches a whole department's alarm on or off through openOrOffDep.
 * Results reach the view only when it implements AlarmDepStatusView. Subclasses whose view is some
 * other type still inherit loadDepStatus, and for them it notifies nobody. The int status is
 * passed back to the view as a boolean, where 1 means open.
 */
package com.dallalix.teldatro.module.alarm.presenter;

import android.app.Activity;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.module.alarm.api.AlarmApi;
import com.dallalix.teldatro.module.alarm.api.AlarmRequestParams;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceStatus;
import com.dallalix.teldatro.module.alarm.view.AlarmDepStatusView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public class AlarmDepPresenter<T extends MvpView> extends BasePresenter<T> {
    @Override
    public void onDestroy() {

    }

    /**
     * status should be 0 or 1; the builder drops any other value from the request, and the view
     * then receives isOpen false.
     */
    public void loadDepStatus(Activity context, TaggedRequest cycleTag, String depId, final int status) {
        AlarmApi.getInstance().openOrOffDep(AlarmRequestParams.buildDepStatusParams(cycleTag, depId, status), new ProgressDialogCallback(context, false) {
            @Override
            protected void onSuccess(Object o) {
                // Unchecked cast that relies on openOrOffDep parsing each element as
                // AlarmDeviceStatus.
                handleDepStatus((List<AlarmDeviceStatus>) o);
            }

            // Only the view is told here; the base onSuccess is not called on this path.
            protected void handleDepStatus(List<AlarmDeviceStatus> dataList) {
                try {
                    T view = AlarmDepPresenter.this.getView();
                    // instanceof is also false for a null view, so a missing view is skipped
                    // rather than dereferenced.
                    if (view instanceof AlarmDepStatusView) {
                        ((AlarmDepStatusView) view).onDeviceStatusLoaded(status == 1 ? true : false, dataList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onSuccessError(String resultCode, String errorMessage) {
                super.onSuccessError(resultCode, errorMessage);
                try {
                    T view = AlarmDepPresenter.this.getView();
                    if (view instanceof AlarmDepStatusView) {
                        ((AlarmDepStatusView) view).onDepStatusError(status == 1 ? true : false, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

                try {
                    T view = AlarmDepPresenter.this.getView();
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
