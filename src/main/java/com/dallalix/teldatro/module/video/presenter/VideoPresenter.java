/*
 * Presenter for the video download screen that drives four requests through VideoApi and forwards
 * each result to VideoDownLoadView: the month record call, the day time ruler, a recording play
 * URL and the bitrate. Each callback calls the base handler first, then touches the view inside a
 * try block, so exceptions are printed instead of propagated. Because VideoDownLoadView extends
 * TimeRulerView, view methods are called directly, without the type check the base presenter uses.
 */
package com.dallalix.teldatro.module.video.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.net.SimpleLoadingCallback;
import com.dallalix.teldatro.module.video.api.VideoApi;
import com.dallalix.teldatro.module.video.api.VideoParams;
import com.dallalix.teldatro.module.video.model.DayInfo;
import com.dallalix.teldatro.module.video.model.VideoDownLoadResult;
import com.dallalix.teldatro.module.video.view.VideoDownLoadView;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.util.DayVideoTimeParser;

import java.util.ArrayList;

import timerulers.yongxiang.com.timerulerslib.views.VideoTimeInfo;

public class VideoPresenter extends BaseVideoPresenter<VideoDownLoadView> {

    @Override
    public void init() {

    }


    /**
     * Calls getDeviceMonthRec with the device id and the time exactly as given; no hyphens are
     * removed here.
     */
    public void loadDayRecord(TaggedRequest context, String deviceId, String time) {
        VideoApi.getInstance().getDeviceMonthRec(VideoParams.paramsWithTime(context, deviceId, time), new ProgressDialogCallback<DayInfo>() {
            @Override
            protected void onSuccess(DayInfo dayInfo) {
                handleDayInfo(dayInfo);
            }

            // A null DayInfo ends the call silently; otherwise its data string goes to
            // showDownLoadUrl. Error responses are not overridden, so they reach only the base
            // callback.
            protected void handleDayInfo(DayInfo dayInfo) {
                super.onSuccess(dayInfo);
                if (null != dayInfo) {
                    try {
                        VideoPresenter.this.getView().showDownLoadUrl(dayInfo.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
            }
        });
    }

    @Override
    public void loadTimeRuler(final Activity activity, TaggedRequest context, final String deviceId, String time, boolean showDialog) {
        // Unlike the base version, onSuccessError is not overridden, so only onFailure reaches
        // showError. A server error code gives the view no message.
        VideoApi.getInstance().getDayRecord(VideoParams.paramsWithTrimmedTime(context, deviceId, time), new SimpleLoadingCallback(activity, R.string.loading_tips, showDialog) {

            @Override
            protected void onDataSuccess(String data) {
                super.onDataSuccess(data);
                if (!TextUtils.isEmpty(data)) {
                    ArrayList<VideoTimeInfo> videoTimeRanges = DayVideoTimeParser.parseVideoTimeRanges(data);
                    try {
                        // A non-numeric deviceId makes parseInt throw; the catch prints it and the
                        // ruler is not shown.
                        VideoPresenter.this.getView().showTimeRuler(Integer.parseInt(deviceId), videoTimeRanges);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                try {
                    VideoPresenter.this.getView().showError(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void loadRecPlayUrl(final Activity activity, TaggedRequest context, final String id, String startTime, String endTime) {
        // Builds an absolute address by removing every "service/" from the configured base URL and
        // appending the action path. For example, a base of X/service/ becomes
        // X/ajax/startRecReqPlay.action.
        String url = ApiConfig.getInstance()
                .getBaseUrl().replace("service/", "") + "ajax/startRecReqPlay.action";
        // The same url string is also passed to LoadingDialogCallback's constructor, along with
        // the loading text.
        VideoApi.getInstance().requestUrl(url, VideoParams.paramsWithRange(context, id, startTime, endTime), new LoadingDialogCallback<VideoDownLoadResult>(activity, url, R.string.loading_tips) {
            @Override
            protected void onSuccess(VideoDownLoadResult data) {
                handleDownloadResult(data);
            }

            protected void handleDownloadResult(VideoDownLoadResult data) {
                super.onSuccess(data);
                try {
                    VideoPresenter.this.getView().showDownLoadResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            protected void onSuccessError(String code, String msg) {
                super.onSuccessError(code, msg);
                try {
                    VideoPresenter.this.getView().showErrorResult(code, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                try {
                    // The numeric status is turned into a string, so 404 becomes "404". This lets
                    // failures and error responses share showErrorResult(code, msg).
                    VideoPresenter.this.getView().showErrorResult(statusCode + "", content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void loadDayInfo(Activity activity, TaggedRequest context, String deviceId) {
        // Requests the device bitrate using only the id and shows the returned data through
        // showDayRecord.
        VideoApi.getInstance().getBitrate(VideoParams.paramsWithId(context, deviceId), new LoadingDialogCallback<DayInfo>(activity, R.string.loading_tips) {

            @Override
            protected void onSuccess(DayInfo data) {
                handleDayInfo(data);
            }


            protected void handleDayInfo(DayInfo dayInfo) {
                super.onSuccess(dayInfo);
                // A null DayInfo leaves the view unchanged; a non-null one passes its data string
                // on.
                if (null != dayInfo) {
                    try {
                        VideoPresenter.this.getView().showDayRecord(dayInfo.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            protected void onSuccessError(String code, String msg) {
                super.onSuccessError(code, msg);
                try {
                    // Both error paths fall back to the fixed string "384", so the view still
                    // receives a value when the bitrate request fails.
                    VideoPresenter.this.getView().showDayRecord("384");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                try {
                    VideoPresenter.this.getView().showDayRecord("384");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
