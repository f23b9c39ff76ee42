/*
 * Requests a user's attendance for a time range and reports each stage to the ScheduleDetailView
 * through showAttendance. The first argument is 0 when the request starts, 1 with the parsed
 * groups, and 2 when parsing, the status check or the request fails. loadAttendance builds the
 * parameters, and the anonymous JsonResponseHandler then drives the view from onStart, from
 * onSuccess via handleResult, and from onFailure. Nothing is kept between calls.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.model.ScheduleDetailGroupBean;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.ScheduleDetailView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

import java.util.List;

public class AttendancePresenter extends BasePresenter<ScheduleDetailView> {
    @Override
    public void onDestroy() {

    }

    /**
     * The token is added only when a user is signed in, so without a session the request is still
     * posted, just without it. Both times are sent exactly as the caller passes them.
     */
    public void loadAttendance(TaggedRequest ctx, final String startTime, final String afterTime) {
        RequestParams params = new RequestParams(ctx);
        if (SessionManager.getCurrentUser() != null) {
            params.put("token", SessionManager.getCurrentUser().getToken());
        }
        params.put("startTime", startTime);
        params.put("afterTime", afterTime);
        HttpClient.post("showUserAttendance.action", params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                try {
                    // Each view call is wrapped so that an exception from getView or from the view
                    // is printed instead of escaping the HTTP callback.
                    AttendancePresenter.this.getView().showAttendance(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccess(Object response) {
                handleResult((String) response);
            }

            protected void handleResult(String result) {
                // Success needs both status code 24577 and a non-null list. A parse exception
                // leaves isRequestSuccess false, so the view is then given 2.
                boolean isRequestSuccess = false;
                List<ScheduleDetailGroupBean> beans = null;
                try {
                    ApiResult<ScheduleDetailGroupBean> apiResult = ResponseParser.parseScheduleDetailGroups(AttendancePresenter.this.getContext(), result);
                    if (apiResult.getStatusCode() == 24577) {
                        beans = apiResult.getData().getList();
                        isRequestSuccess = beans != null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (isRequestSuccess) {
                        AttendancePresenter.this.getView().showAttendance(1, beans);
                    } else {
                        AttendancePresenter.this.getView().showAttendance(2, null);
                    }
                } catch (Exception e) {
                    // If a view call throws, including showAttendance(1, beans), the view is told
                    // 2 as a last attempt, and that call is guarded as well.
                    e.printStackTrace();
                    try {
                        AttendancePresenter.this.getView().showAttendance(2, null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                super.onFailure(failureCode, msg);
                try {
                    AttendancePresenter.this.getView().showAttendance(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
