/*
 * Fetches one page of meetings for the logged-in user from queryMeetingsByUserIdByPage.action,
 * optionally filtered by name, and passes the list to an IpcHistoryView. The response string is
 * parsed with ResponseParser.parseIpcHistory, and each entry gets display strings for its creation
 * time and duration. The view receives updateHistory with 0 on start, 1 with the list on success,
 * and 2 with null on any failure. Here onStart and onFailure do not call the handler's super
 * methods.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.model.IpcHistoryEntity;
import com.dallalix.teldatro.model.IpcHistoryListEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.IpcHistoryView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.StringUtils;

public class MeetingListPresenter extends BasePresenter<IpcHistoryView> {

    public void loadMeetingList(TaggedRequest taggedRequest, int page, int pageSize, String keyword) {
        RequestParams requestParams = new RequestParams(taggedRequest);
        // getCurrentUser() is dereferenced directly, so a logged-in session is required.
        requestParams.put("token", SessionManager.getCurrentUser().getToken());
        requestParams.put("pageNumber", page);
        requestParams.put("pageSize", pageSize);
        // A null, empty or whitespace-only keyword sends no name filter.
        if (!StringUtils.isBlank(keyword)) {
            requestParams.put("name", keyword);
        }
        HttpClient.post("queryMeetingsByUserIdByPage.action",requestParams,new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler(){

            @Override
            public void onSuccess(Object response) {
                handleResult((String) response);
            }

            @Override
            public void onStart() {
                try {
                    getView().updateHistory(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void handleResult(String responseString) {
                IpcHistoryListEntity systemMessageListEntity = null;
                boolean isRequestSuccess = false;
                try {
                    ApiResult<IpcHistoryListEntity> responseData = ResponseParser.parseIpcHistory(getContext(), responseString);
                    // 24577 表示请求成功
                    if (responseData.getStatusCode() == 24577) {
                        systemMessageListEntity = responseData.getResponseEntity().getEntity();
                        if (systemMessageListEntity != null) {
                            isRequestSuccess = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (isRequestSuccess) {
                        // For each entry, the "T" between date and time becomes a space for
                        // display. playTimeNeedShow is what DateUtils.getTimeDifference returns
                        // for the space-separated create and update times. A null content list,
                        // createTime or updateTime throws, and the catch reports state 2 for the
                        // whole page.
                        for (IpcHistoryEntity e : systemMessageListEntity.content) {
                            e.createTimeNeedShow = e.createTime.replace("T", " ");
                            e.playTimeNeedShow = DateUtils.getTimeDifference(e.createTime.replace("T", " "), e.updateTime.replace("T", " "));
                        }
                        getView().updateHistory(1, systemMessageListEntity);
                    } else {
                        getView().updateHistory(2, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        getView().updateHistory(2, null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                try {
                    getView().updateHistory(2, null);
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
