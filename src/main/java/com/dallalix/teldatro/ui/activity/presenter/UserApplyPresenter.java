/*
 * Loads one page of user applications for an ApplyListView, choosing one of four endpoints from
 * applyType and state. loadUserApplies builds the parameters from the session token, a fixed page
 * size, the page number and orderType, then posts them. The response string is parsed with
 * ResponseParser: a valid list goes to showApplyList, and anything else, including a network
 * failure, calls showApplyError. The view gets no start signal because onStart is empty.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.model.UserApplyList;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseData;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.ApplyListView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

/**
 * 审批管理类
 */
public class UserApplyPresenter extends BasePresenter<ApplyListView> {

    /**
     * Every page requests 50 rows; callers choose only the page number.
     */
    private final int pageSize = 50;

    @Override
    public void release() {

    }


    /**
     * 请求用户审批相关信息 申请人、提交审核信息
     *
     * @param taggedRequest 控制生命周期
     */
    public void loadUserApplies(TaggedRequest taggedRequest, int page, int state, int applyType, int orderType) {
        RequestParams requestParams = new RequestParams(taggedRequest);
        requestParams.put("token", SessionManager.getCurrentUser().getToken());
        requestParams.put("pageSize", pageSize);
        requestParams.put("pageNumber", page);
        requestParams.put("orderType", orderType);
        // 如果applyType为-1时,仅与orderType相关
        String url;
        // For example, applyType -1 with state 3 posts to showUserApply.action with state=3, and
        // applyType 2 with state 3 posts to showUserApplyTypeByType.action with applyType and
        // state. State -777 switches to needAngreeApply.action for applyType -1, or to
        // needAngreeApplyType.action for any other type, and sends no state.
        if (applyType == -1) {
            url = "showUserApply.action";
        } else {
            url = "showUserApplyTypeByType.action";
            requestParams.put("applyType", applyType);
        }
        if(state!=-777){
            //当state值默认时，不带入state参数
            requestParams.put("state", state);
        }else{
            if (applyType == -1) {
                url = "needAngreeApply.action";
            } else {
                url = "needAngreeApplyType.action";
                // Puts the same applyType value that was already added above.
                requestParams.put("applyType", applyType);
            }
        }

        HttpClient.post(false, url, requestParams, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                handleResult((String) response);
            }

            /**
             * 处理返回值
             * @param responseString 服务器返回String值
             */
            public void handleResult(String responseString) {
                ApiResult<UserApplyList> response = ResponseParser.getInstance().parseUserApplyList(getContext(), responseString);
                // 24577 表示请求成功
                boolean hasInvalidCondition = (response == null || response.getStatusCode() != 24577) || (response.getResponseEntity() == null || response.getResponseEntity().getEntity() == null);
                if (!hasInvalidCondition) {

                    ResponseData<UserApplyList> responseData = response.getResponseEntity();
                    // If showApplyList throws, the failure is logged and showApplyError is tried
                    // in its place.
                    try {
                        getView().showApplyList(responseData.getEntity());
                    } catch (Exception e) {
                        Logger.e("Apply Data parse Error！");
                        try {
                            getView().showApplyError();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                } else {
                    try {
                        getView().showApplyError();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                try {
                    getView().showApplyError();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
