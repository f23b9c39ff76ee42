/*
 * Fetches one page of alarms and gives the view the list with the server's total count, so it can
 * tell whether more pages exist. Business errors and transport failures both go to showError.
 */
package com.dallalix.teldatro.module.alarm.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.module.alarm.api.AlarmApi;
import com.dallalix.teldatro.module.alarm.api.AlarmRequestParams;
import com.dallalix.teldatro.module.alarm.view.AlarmListView;

import java.util.List;

public class AlarmListPresenter extends AlarmDeletePresenter<AlarmListView> {
    @Override
    public void onDestroy() {

    }

    /**
     * mPage counts from zero and becomes an offset of mPage * mLimit; an mAlarmType of 0 requests
     * every type.
     */
    public void loadAlarmList(TaggedRequest cycleTag, int mHandlerType, int mPage, int mLimit, int mAlarmType) {
        AlarmApi.getInstance().getAlarms(AlarmRequestParams.buildAlarmListParams(cycleTag, mHandlerType, mPage, mLimit, mAlarmType), new ProgressDialogCallback() {
            @Override
            protected void onSuccess(Object o, Integer total) {
                handleAlarmList((List<AlarmInfor>) o, total);
            }

            protected void handleAlarmList(List<AlarmInfor> data, Integer total) {
                // The base handling runs with the same list and total before the view is notified.
                super.onSuccess(data, total);
                try {
                    AlarmListPresenter.this.getView().onAlarmListLoaded(data, total);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onSuccessError(String resultCode, String errorMessage) {
                super.onSuccessError(resultCode, errorMessage);
                try {
                    AlarmListPresenter.this.getView().showError(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

                try {
                    AlarmListPresenter.this.getView().showError(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
