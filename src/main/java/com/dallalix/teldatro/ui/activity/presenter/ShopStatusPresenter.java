/*
 * Requests the status of one shop and hands it to the StoreHomeView. showShopStatus receives the
 * parsed ShopStatus. showShopStatusFailed is called when the request fails, when the status code
 * is not 24577, or when the status data is null. Every view call swallows its exception without
 * logging, and nothing is kept between calls.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.model.ShopStatus;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.StoreHomeView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

public class ShopStatusPresenter extends BasePresenter<StoreHomeView> {
    @Override
    public void onDestroy() {

    }

    /**
     * A shop id of -1 leaves the id parameter out entirely. Any other value, including 0, is sent
     * as its decimal text.
     */
    public void loadShopStatus(TaggedRequest ctx, int mCurrentShopId) {
        RequestParams params = new RequestParams(ctx);
        if (SessionManager.getCurrentUser() != null) {
            params.put("token", SessionManager.getCurrentUser().getToken());
        }
        if (mCurrentShopId != -1) {
            params.put("id", String.valueOf(mCurrentShopId));
        }
        HttpClient.post("getShopStatus.action", params, new JsonResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                try {
                    ShopStatusPresenter.this.getView().showShopStatusFailed();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResult((String) response);
            }

            public void handleResult(String result) {
                // Parses with the ResponseParser instance and the application context rather than
                // the presenter's context.
                ApiResult<ShopStatus> apiResult = ResponseParser.getInstance().parseShopStatus(BaseApplication.getAppContext(), result);
                if (apiResult.getStatusCode() == 24577) {
                    // getData is called twice: the first call returns the response wrapper, the
                    // second the single ShopStatus. A null ShopStatus is reported as a failure.
                    ShopStatus mShopStatus = apiResult.getData().getData();
                    if (mShopStatus != null) {
                        try {
                            ShopStatusPresenter.this.getView().showShopStatus(mShopStatus);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ShopStatusPresenter.this.getView().showShopStatusFailed();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    try {
                        ShopStatusPresenter.this.getView().showShopStatusFailed();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
