/*
 * Requests a device status trend for a time range by posting form parameters to
 * getDeviceStatusTrend.action and reports progress to a DeviceDetailView. The request carries the
 * session token, an optional enterprise id, the caller's stime and etime strings and a fixed lang
 * of 1. The raw response string is parsed by ResponseParser, its category dates are rewritten as
 * month.day labels, and the entity is handed to updateTrend. The view gets 0 on start, 1 with the
 * entity on success, and 2 with null on any parse, status, formatting or network failure.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.model.DeviceStatusTrendEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.DeviceDetailView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.DateUtils;

import java.text.SimpleDateFormat;

public class DeviceStatusTrendPresenter extends BasePresenter<DeviceDetailView> {

    public void loadDeviceStatusTrend(TaggedRequest taggedRequest, String enterpriseId, String stime, String etime) {

        // The parameters are bound to the caller's TaggedRequest.
        RequestParams entity = new RequestParams(taggedRequest);

        // The token is added only when a user is logged in; otherwise the request goes out without
        // it.
        if (SessionManager.getCurrentUser() != null) {
            entity.put("token", SessionManager.getCurrentUser().getToken());
        }

        // enterpriseId is left out entirely when StringUtils.isEmpty reports it empty.
        if (!StringUtils.isEmpty(enterpriseId)) {
            entity.put("enterpriseId", enterpriseId);
        }

        entity.put("stime", stime);
        entity.put("etime", etime);
        entity.put("lang", 1);

        HttpClient.post("getDeviceStatusTrend.action", entity, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                handleResult((String) response);
            }

            @Override
            public void onStart() {
                super.onStart();
                try {
                    getView().updateTrend(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void handleResult(String responseString) {
                DeviceStatusTrendEntity evaluationTraceEntity = null;
                // Parsing and use are split into two try blocks: an exception while parsing leaves
                // isRequestSuccess false, so the second block still reports state 2 instead of the
                // view hearing nothing.
                boolean isRequestSuccess = false;
                try {
                    ApiResult<DeviceStatusTrendEntity> responseData = ResponseParser.parseDeviceStatusTrend(getContext(), responseString);
                    // 24577 表示请求成功
                    if (responseData.getStatusCode() == 24577) {
                        evaluationTraceEntity = responseData.getResponseEntity().getEntity();
                        if (evaluationTraceEntity != null) {
                            isRequestSuccess = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (isRequestSuccess) {
                        // Each category is parsed by DateUtils.parseDate and overwritten in place
                        // with the "MM.dd" form, so a category that parses to 5 March becomes
                        // "03.05". The view receives these short labels, not the server's strings.
                        // A null list or a value parseDate cannot handle throws, and the catch
                        // below reports state 2.
                        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
                        for (int i = 0; i < evaluationTraceEntity.categories.size(); i++) {
                            String date = format.format(DateUtils.parseDate(evaluationTraceEntity.categories.get(i)));
                            evaluationTraceEntity.categories.set(i, date);
                        }
                        getView().updateTrend(1, evaluationTraceEntity);
                    } else {
                        getView().updateTrend(2, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback view call is wrapped again because it can throw inside the
                    // catch.
                    try {
                        getView().updateTrend(2, null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                super.onFailure(failureCode, msg);
                try {
                    getView().updateTrend(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void release() {

    }
}
