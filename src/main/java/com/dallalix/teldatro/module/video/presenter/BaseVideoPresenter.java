/*
 * Base presenter for video screens that loads one day's recording ranges for a device and shows
 * them as a time ruler. loadTimeRuler sends the device id and the hyphen-free time through
 * VideoApi.getDayRecord, and DayVideoTimeParser turns the response string into VideoTimeInfo
 * ranges. The view is updated only when it implements TimeRulerView, so subclasses bound to other
 * view types inherit the method without a view call.
 */
package com.dallalix.teldatro.module.video.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.SimpleLoadingCallback;
import com.dallalix.teldatro.module.video.api.VideoApi;
import com.dallalix.teldatro.module.video.api.VideoParams;
import com.dallalix.teldatro.module.video.view.TimeRulerView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.dallalix.teldatro.util.DayVideoTimeParser;

import java.util.ArrayList;

import timerulers.yongxiang.com.timerulerslib.views.VideoTimeInfo;

public class BaseVideoPresenter<T extends MvpView> extends BasePresenter<T> {

    @Override
    public void init() {

    }

    public void loadTimeRuler(final Activity activity, TaggedRequest context, final String deviceId, String time, boolean showDialog) {
        VideoApi.getInstance().getDayRecord(VideoParams.paramsWithTrimmedTime(context, deviceId, time), new SimpleLoadingCallback(activity, R.string.loading_tips, showDialog) {

            @Override
            protected void onDataSuccess(String data) {
                // The base callback handler runs before the view is touched. An empty or null data
                // string then ends the call with no view update and no error shown.
                super.onDataSuccess(data);
                if (!TextUtils.isEmpty(data)) {
                    // Parsing runs outside the try block, so an exception thrown by the parser is
                    // not caught here.
                    ArrayList<VideoTimeInfo> videoTimeRanges = DayVideoTimeParser.parseVideoTimeRanges(data);
                    try {
                        T t = BaseVideoPresenter.this.getView();
                        // Integer.parseInt needs a numeric deviceId. A value like "12a" throws
                        // NumberFormatException, which the catch prints instead of updating the
                        // view.
                        if (t instanceof TimeRulerView) {
                            ((TimeRulerView) t).showTimeRuler(Integer.parseInt(deviceId), videoTimeRanges);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            protected void onSuccessError(String code, String msg) {
                // Error responses show the server message; onFailure below shows the raw failure
                // content instead.
                super.onSuccessError(code, msg);
                try {
                    T t = BaseVideoPresenter.this.getView();
                    if (t instanceof TimeRulerView) {
                        ((TimeRulerView) t).showError(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                try {
                    T t = BaseVideoPresenter.this.getView();
                    if (t instanceof TimeRulerView) {
                        ((TimeRulerView) t).showError(content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
