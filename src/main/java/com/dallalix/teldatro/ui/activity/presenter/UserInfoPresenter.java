/*
 * Fetches a user's profile by id from getUserInfo.action and hands the view a User4Im holding the
 * parsed User plus extra fields read from the raw JSON. handleResult reads the response twice:
 * ResponseParser builds the User, and org.json reads the nested data.data object for a score
 * string and an optional handoverBookBo JSON string. Gson turns that string into a HandoverBookBo.
 * updateUserInfo gets 0 on start, 1 with the combined object when a user is present, and 2 with
 * null on no user, any exception or a network failure.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.User4Im;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.MineImView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.StringUtils;

import org.json.JSONObject;

public class UserInfoPresenter extends BasePresenter<MineImView>{


    public void loadUserInfo(TaggedRequest taggedRequest , String id){
        RequestParams entity = new RequestParams(taggedRequest);
        entity.put("id",id);
        // getCurrentUser() is dereferenced directly, so a logged-in session is required.
        entity.put("token", SessionManager.getCurrentUser().getToken());
        HttpClient.post("getUserInfo.action",entity, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler(){
            @Override
            protected void onSuccess(Object response) {
                handleResult((String) response);
            }

            @Override
            public void onStart() {
                super.onStart();
                try {
                    getView().updateUserInfo(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void handleResult(String responseString) {
                try {
                    // No status code is checked. A response that gets through parsing and
                    // carries a user reaches updateUserInfo(1, ...); one without a user, or an
                    // exception anywhere below, reports 2.
                    ApiResult<User> responseData = ResponseParser.parseUserLogin(getContext(), responseString);
                    User user = responseData.getResponseEntity().getEntity();
                    if (null == user) {
                        getView().updateUserInfo(2, null);
                        return;
                    }
                    User4Im user4Im = new User4Im();
                    user4Im.user = user;
                    // The extras sit two levels deep, at data.data of the response. If either
                    // level is absent, User4Im keeps only the user and still goes to the view as
                    // state 1. optString yields an empty string for an absent score.
                    JSONObject dataTemp = new JSONObject(responseString).optJSONObject("data");
                    if (null != dataTemp) {
                        JSONObject data = dataTemp.optJSONObject("data");
                        if (null != data) {
                            user4Im.score = data.optString("score");
                            String writeTemp = data.optString("handoverBookBo");
                            // A blank or absent handoverBookBo leaves that field null. Otherwise
                            // Gson reads dates in the pattern yyyy-MM-dd'T'HH:mm:ss, and a date
                            // that does not match makes fromJson throw, turning the whole result
                            // into state 2.
                            if(!StringUtils.isBlank(writeTemp)){
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                                HandoverBookBo handoverBookBo = gson.fromJson(writeTemp, HandoverBookBo.class);
                                user4Im.handoverBookBo = handoverBookBo;
                            }
                        }
                    }
                    getView().updateUserInfo(1, user4Im);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback view call is wrapped again because it can throw inside the
                    // catch.
                    try {
                        getView().updateUserInfo(2, null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                super.onFailure(failureCode, msg);
                try {
                    getView().updateUserInfo(2, null);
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
