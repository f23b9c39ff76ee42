/*
 * Requests a user's sign records for a time range and passes them to the SignDetailView through
 * showSigns: 0 when the request starts, 1 with the records, and 2 on any failure. The handler
 * parses the reply and keeps only records with a non-blank tjDate, preparing each with
 * initDate4Adapter. It reports the total count through showSignExtra before the list. Nothing is
 * kept between calls.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.model.SignDetailV2Entity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.SignDetailView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SignPresenter extends BasePresenter<SignDetailView> {
    @Override
    public void onDestroy() {

    }

    public void loadSigns(TaggedRequest ctx, final String startTime, final String afterTime) {
        RequestParams params = new RequestParams(ctx);
        // The token is added only when a user is signed in; the two times are sent as passed.
        if (SessionManager.getCurrentUser() != null) {
            params.put("token", SessionManager.getCurrentUser().getToken());
        }
        params.put("startTime", startTime);
        params.put("afterTime", afterTime);
        HttpClient.post("showUserSigns.action", params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                try {
                    SignPresenter.this.getView().showSigns(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccess(Object response) {
                handleResult((String) response);
            }

            protected void handleResult(String result) {
                boolean isRequestSuccess = false;
                ApiResult<SignDetailV2Entity> apiResult = null;
                List<SignDetailV2Entity> bean = null;
                // Starts empty rather than null, so a successful reply whose records all lack a
                // tjDate still gives the view an empty list.
                List<SignDetailV2Entity> mSignList = new ArrayList<>(); //存储签到记录的集合
                try {
                    apiResult = ResponseParser.parseSignDetailList(SignPresenter.this.getContext(), result);
                    // Success needs status code 24577 and a non-null list. A parse exception keeps
                    // isRequestSuccess false, which sends 2 to the view.
                    if (apiResult.getStatusCode() == 24577) {
                        bean = apiResult.getData().getList();
                        isRequestSuccess = bean != null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(isRequestSuccess){
                   int size = bean == null ? 0 : bean.size();
                    for (int i = 0; i < size; i++) {
                        SignDetailV2Entity entity = bean.get(i);
                        // Records with a blank tjDate are dropped, so the list can be shorter than
                        // the count passed to showSignExtra. Example: three records, one with a
                        // blank tjDate, give a list of two alongside the server's total.
                        if(!StringUtils.isBlank(entity.tjDate)){
                            entity.initDate4Adapter();
                            mSignList.add(entity);
                        }
                    }
                }

                try {
                    if (isRequestSuccess) {
                        if(apiResult!=null) {
                            // showSignExtra runs before showSigns. If it throws, showSigns(1, ...)
                            // is skipped and the catch below reports 2 instead.
                            SignPresenter.this.getView().showSignExtra(apiResult.getData().getTotalCount());
                        }
                        SignPresenter.this.getView().showSigns(1, mSignList);
                    } else {
                        SignPresenter.this.getView().showSigns(2, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        SignPresenter.this.getView().showSigns(2, null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                super.onFailure(failureCode, msg);
                try {
                    // A transport failure reaches the view the same way as an unparsable reply:
                    // state 2 with no list.
                    SignPresenter.this.getView().showSigns(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
