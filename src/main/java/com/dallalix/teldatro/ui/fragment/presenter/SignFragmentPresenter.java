/*
 * Drives the sign-in screen's network work and hands each outcome to the attached SignView. Each
 * public method builds a RequestParams bound to the caller's TaggedRequest and, in most cases,
 * adds the session token. It then posts directly or through an API singleton, routing success,
 * server error and transport failure to matching view methods. Submitting a sign-in has two
 * stages: parameters are built on an I/O thread, then the request is sent from the main thread
 * with a LoadingDialogCallback. Every view call is wrapped, so an exception from getView() or the
 * view method is printed instead of escaping the network callback.
 */
package com.dallalix.teldatro.ui.fragment.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.endpoints.EnterpriseApi;
import com.dallalix.teldatro.api.endpoints.ParamsFactory;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.h.sign.SignApi;
import com.dallalix.teldatro.h.sign.SignParams;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.NetListData4SignStatus;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.model.SignTimes;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.result.CommonObj;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.result.SignDeviceSence;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.fragment.contract.SignView;
import com.dallalix.teldatro.util.CrashReportUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SignFragmentPresenter extends BasePresenter<SignView> {

    /**
     * The class declares no fields, so nothing is released here; callbacks from requests already
     * started still call getView().
     */
    @Override
    public void onDetach() {

    }


    /**
     * Sends a sign-in built from the location, description, shop and picture arguments; picId and
     * picPath also choose the status mode reported back to the view.
     */
    public void submitSign(Activity activityContext, TaggedRequest cycleContext, String mPoiName, String mAddress,
                           String mLongitude, String mLatitude, String describle, int picId, int selectShopId, String picPath) {
        // Created once and captured by the subscriber below, which passes it to sendRequest; the
        // string resource is the message LoadingDialogCallback is given for this submit.
        final LoadingDialogCallback<CommonObj> callback = new LoadingDialogCallback<CommonObj>(activityContext, R.string.message_submit_ing) {
            @Override
            protected void onSuccess(CommonObj commonObj) {
                // Forwarded so the base onSuccess runs exactly once, at the start of handleResult,
                // before the view is updated.
                handleResult(commonObj);
            }

            protected void handleResult(CommonObj data) {
                super.onSuccess(data);
                // A null body still runs the base handling but leaves the view untouched.
                if (data != null) {
                    int snapShotAndPic;

                    // Mode 0 when an existing picture id was sent, 1 when there is no picture
                    // path, 2 when a local picture path was sent; picId is checked first, so
                    // picId=5 with a path gives 0, while picId=0 with a null path gives 1.
                    if (picId > 0) {
                        snapShotAndPic = 0;
                    } else if (TextUtils.isEmpty(picPath)) {
                        snapShotAndPic = 1;
                    } else {
                        snapShotAndPic = 2;
                    }

                    try {
                        getView().showSignStatus(snapShotAndPic, data.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onSuccessError(String returnCode, String message) {
                // A server error code ends the submit with showSignLoading, the same view call
                // used for transport failure and for params that could not be built.
                super.onSuccessError(returnCode, message);
                try {
                    getView().showSignLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                try {
                    getView().showSignLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        // Params are built on Schedulers.io() and the result is delivered on the main thread,
        // where sendRequest starts the HTTP call.
        Flowable.create(new FlowableOnSubscribe<RequestParams>() {
            @Override
            public void subscribe(FlowableEmitter<RequestParams> emitter) throws Exception {
                try {
                    RequestParams params = SignParams.buildSignInParams(activityContext, cycleContext, mPoiName, mAddress, mLongitude, mLatitude, describle, picId, selectShopId, picPath);

                    // A null result means nothing to send: no item is emitted, so sendRequest
                    // never runs, and showSignLoading is called instead, here on the I/O thread.
                    if (params != null) {
                        emitter.onNext(params);
                    } else {
                        getView().showSignLoading();
                    }
                } catch (Exception e) {
                    // A builder exception is reported and swallowed; no item is emitted, so no
                    // request is sent and the view is not notified.
                    CrashReportUtil.reportException(e);
                }
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RequestParams>() {
                    @Override
                    public void accept(RequestParams okHttpRequestParams) throws Exception {
                        sendRequest(okHttpRequestParams, callback);
                    }
                });

    }

    /**
     * All view updates for the submit come from the callback passed in here.
     */
    private void sendRequest(RequestParams params, LoadingDialogCallback<CommonObj> callback) {
        SignApi.getInstance().signIn(params, callback);
    }

    /**
     * 获取附近门店
     */
    public void loadNearbyShops(TaggedRequest cycleContext, double latitude, double longitude, int radius) {

        // The token is added only for a logged-in user; otherwise the request still goes out with
        // just the coordinates and radius.
        RequestParams params = new RequestParams(cycleContext);

        if (SessionManager.getCurrentUser() != null) {
            params.put("token", SessionManager.getCurrentUser().getToken());
        }

        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("radius", radius);

        HttpClient.post("getNewNearbyShops.action", params, new JsonResponseHandler<String>(){

            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                // The anonymous TypeReference keeps the full nested generic type for fastjson, so
                // the list inside NetListData4SignStatus is parsed as ShopListObj items rather
                // than plain JSON objects.
                BaseNetData<NetListData4SignStatus<ShopListObj>> dataBaseNetData = JSON.parseObject(s,
                        new TypeReference<BaseNetData<NetListData4SignStatus<ShopListObj>>>() {});

                try {
                    // The parsed wrapper is handed to the view as is, whatever status it carries.
                    getView().showShopSignStatus(dataBaseNetData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // A transport failure only hides the loading indicator; no error text reaches the
                // view from here.
                super.onFailure(statusCode, errorMsg);
                try {
                    getView().hideSignLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


    }

    /**
     * 获取门店考勤配置
     *
     * @param cycleContext cycleContext
     * @param shopId       ShopId
     */
    public void loadDeviceScene(TaggedRequest cycleContext, int shopId) {

        RequestParams params = new RequestParams(cycleContext);

        // Unlike the other loaders, this one reads the current user without a null check, so it
        // requires a logged-in session.
        params.put("token", SessionManager.getCurrentUser().getToken());

        // -1 means no specific shop, and the id parameter is left out.
        if(shopId!=-1){
            params.put("id",shopId);
        }

        // The call's params come from ParamsFactory.createParamsWithShopId, given the same
        // cycleContext and shopId.
        EnterpriseApi.getInstance().getCheckinConfig(ParamsFactory.createParamsWithShopId(cycleContext, shopId), new LoadingDialogCallback<SignDeviceSence>() {
            @Override
            protected void onSuccess(SignDeviceSence signDeviceSence) {
                handleResult(signDeviceSence);
            }

            protected void handleResult(SignDeviceSence signDeviceSence) {
                super.onSuccess(signDeviceSence);
                try {
                    getView().showSignDevice(signDeviceSence);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String returnCode, String message) {
                super.onSuccessError(returnCode, message);
                try {
                    // Server error codes go to showSignResult together with their message.
                    getView().showSignResult(returnCode, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                try {
                    // The HTTP status is turned into a string so transport failures reach
                    // showSignResult in the same code-and-message shape as server errors.
                    getView().showSignResult(String.valueOf(statusCode), errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取签到次数
     *
     * @param cycleContext cycleContext
     */
    public void loadSignTimes(TaggedRequest cycleContext) {

        RequestParams params = new RequestParams(cycleContext);

        // Token and userId are both sent only for a logged-in user.
        if (SessionManager.getCurrentUser() != null) {
            params.put("token", SessionManager.getCurrentUser().getToken());
            params.put("userId", SessionManager.getCurrentUser().getId());
        }

        HttpClient.post("getSignNum.action", params, new JsonResponseHandler<String>() {

            @Override
            public void onSuccess(String s) {
                // Parsed through the shared ResponseParser with the application context, and the
                // ApiResult is passed on whatever it reports.
                ApiResult<SignTimes> responseData = ResponseParser.getInstance().parseSignTimes(BaseApplication.getAppContext(), s);
                try {
                    getView().showSignTimes(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Left empty without calling super, so the base handler's start step is skipped for
            // this request.
            @Override
            public void onStart() {
            }

            // super is not called here either; the failure code and text go straight to
            // showSignError.
            @Override
            public void onFailure(int failureCode, String fcGetCode) {
                try {
                    getView().showSignError(failureCode, fcGetCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 截屏请求
     *
     * @param cycleContext cycleContext
     * @param deviceId     设备ID
     */
    public void loadSnapshot(TaggedRequest cycleContext, String deviceId) {
        RequestParams params = new RequestParams(cycleContext);

        if (SessionManager.getCurrentUser() != null) {
            params.put("token", SessionManager.getCurrentUser().getToken());
        }

        // The device id is sent under the plain id key.
        params.put("id", deviceId);
        HttpClient.post("snapshot.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String s) {
                ApiResult<ShakeCheckEntity> responseData = ResponseParser.getInstance().parseShakeCheck(BaseApplication.getAppContext(), s);
                try {
                    getView().showShakeCheck(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // onSignComplete fires when the snapshot request starts, not when it ends; the outcome
            // arrives later through showShakeCheck or showSignFailure.
            @Override
            public void onStart() {
                try {
                    getView().onSignComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int failureCode, String fcGetCode) {

                try {
                    getView().showSignFailure(failureCode, fcGetCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
