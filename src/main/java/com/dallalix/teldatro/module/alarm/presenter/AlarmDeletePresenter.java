/*
 * Sends an alarm delete request through AlarmApi with a waiting-dialog callback and reports the
 * outcome to the attached view, but only when that view implements AlarmMessageView. Success calls
 * onDeleteSuccess. An error result from the server and a failure of the request both call
 * onAlarmError with their message.
 */
package com.dallalix.teldatro.module.alarm.presenter;

import android.app.Activity;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.module.alarm.api.AlarmApi;
import com.dallalix.teldatro.module.alarm.api.AlarmRequestParams;
import com.dallalix.teldatro.module.alarm.view.AlarmMessageView;
import com.dallalix.teldatro.result.CommonObj;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public class AlarmDeletePresenter<T extends MvpView> extends BasePresenter<T> {


    @Override public void initialize() {
    }

    /**
     * alarId and isIds go unchanged into buildAlarmIdParams; AlarmListFragment passes comma-joined
     * ids with isIds set to true.
     */
    public void deleteAlarms(Activity context, TaggedRequest httpCycleContext, String alarId, boolean isIds) {
        AlarmApi.getInstance().handleAlarm(AlarmRequestParams.buildAlarmIdParams(httpCycleContext, alarId, isIds), new LoadingDialogCallback<CommonObj>(context, R.string.dialog_wait_message) {
            @Override protected void onSuccess(CommonObj o) {
                handleSuccess(o);
            }

            protected void handleSuccess(CommonObj commonObj) {
                // The base callback's onSuccess runs before the view is told.
                super.onSuccess(commonObj);
                try {
                    T view = getView();
                    // instanceof is also false for a null view, so if no view is attached, nothing
                    // is called.
                    if (view instanceof AlarmMessageView) {
                        ((AlarmMessageView) view).onDeleteSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Only the message reaches the view; resultCode is dropped.
            @Override protected void onSuccessError(String resultCode, String errorMessage) {
                super.onSuccessError(resultCode, errorMessage);
                try {
                    T view = getView();
                    if (view instanceof AlarmMessageView) {
                        ((AlarmMessageView) view).onAlarmError(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                try {
                    T view = getView();
                    if (view instanceof AlarmMessageView) {
                        ((AlarmMessageView) view).onAlarmError(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
