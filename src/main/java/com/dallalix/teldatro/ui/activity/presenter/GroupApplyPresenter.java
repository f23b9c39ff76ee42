/*
 * Fetches the group application list and, when the reply parses to a list, stores the raw response
 * in the local data cache under the action name, then posts a PlainEntity on the default EventBus.
 * No view method is called, so listeners learn of new data only through that event. Start and
 * failure callbacks do nothing, so a failed request leaves both the cache and the listeners
 * untouched.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.event.PlainEntity;
import com.dallalix.teldatro.model.ApplyEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseData;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.SignModuleView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.teldatro.dblib.CacheManager;
import com.teldatro.dblib.database.model.DataCache;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class GroupApplyPresenter extends BasePresenter<SignModuleView> {
    @Override
    public void onDestroy() {

    }

    public void loadGroupApplys(TaggedRequest ctx) {
        RequestParams params = new RequestParams(ctx);
        // getCurrentUser is used without a null check here, so a signed-in user is a precondition
        // of this call.
        params.put("token", SessionManager.getCurrentUser().getToken());
        // Posted with false as the first argument to HttpClient.post. The other presenters use the
        // overload without it.
        HttpClient.post(false, "groupIsApplys.action", params, new JsonResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int failureCode, String msg) {

            }

            @Override
            public void onSuccess(Object response) {
                handleResult((String) response);
            }

            public void handleResult(String result) {
                boolean isRequestSuccess = false;
                // apiResult, its data and its list are each null-checked in turn. An empty list
                // still counts as success and is cached.
                ApiResult<ApplyEntity> apiResult = ResponseParser.parseApplyEntityList(GroupApplyPresenter.this.getContext(), result);
                if (apiResult != null) {
                    if (apiResult.getStatusCode() == 24577) {
                        ResponseData<ApplyEntity> responseData = apiResult.getData();
                        if (responseData != null) {
                            List<ApplyEntity> list = responseData.getList();
                            if (list != null) {
                                isRequestSuccess = true;
                            }
                        }
                    }
                }
                if (isRequestSuccess) {
                    DataCache dataCache = new DataCache();
                    dataCache.setName("groupIsApplys.action");
                    // The update time is the current milliseconds since the epoch, written as a
                    // decimal string.
                    dataCache.setUpdateTime(System.currentTimeMillis() + "");
                    // The unparsed response string is cached rather than the parsed list, so
                    // whoever reads the cache must parse it again.
                    dataCache.setValue(result);
                    CacheManager.getInstance(BaseApplication.getAppContext()).saveDataCache(dataCache);
                    EventBus.getDefault().post(new PlainEntity());
                }
            }
        });
    }
}
