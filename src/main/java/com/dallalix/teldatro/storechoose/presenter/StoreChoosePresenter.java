/*
 * Drives the store-choosing screen: it tracks the shops the user ticks, turns them into a
 * selection event, and opens the next screen for a chosen shop. toggleShop keeps selectedShops in
 * step with each shop's checked flag and reports a confirm-button label to the StringCallback, and
 * confirmSelection publishes the selection over EventBus and closes the activity. onShopChosen
 * branches on BaseApplication.sessionCount. In the patrol-list case it chains two HTTP calls,
 * loadShopManager and then loadShopDevices, each parsing JSON and either showing a message or
 * moving on. getCurrentUser supplies the request token and sends the user to login when no session
 * is stored.
 */
package com.dallalix.teldatro.storechoose.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.event.ParseState;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseVideoChangeActivity;
import com.dallalix.teldatro.storechoose.holder.CloseStoreChooseEvent;
import com.dallalix.teldatro.storechoose.callback.StringCallback;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.teldatro.framework.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StoreChoosePresenter {

    private Context context;
    /**
     * Request tag passed into every RequestParams built here.
     */
    private TaggedRequest httpContext;

    /**
     * Created on first need by loadShopManager and reused for later no-manager messages.
     */
    private MaterialDialog dialog;

    //已选择的门店信息
    public Map<Integer, FavorShop> selectedShops;

    private BaseActivity activity;

    private StringCallback view;

    public StoreChoosePresenter(Context context, TaggedRequest httpContext, BaseActivity activity, StringCallback view) {

        selectedShops = new HashMap<>();

        this.context = context;
        this.httpContext = httpContext;
        this.activity = activity;
        this.view = view;
    }

    /**
     * Clears context, request tag and activity, while view and selectedShops stay set; call it
     * only when no further calls or HTTP callbacks that use context or activity are expected.
     */
    public void release() {

        context = null;
        httpContext = null;
        activity = null;
    }

    /**
     * 获取已选择的门店
     * @return
     */
    public Map<Integer, FavorShop> getSelectedShops() {
        return selectedShops;
    }

    /**
     * 选择门店
     * @param shop
     */
    public void onShopChosen(FavorShop shop) {

        // Case 1 looks up the shop manager and then its devices, case 2 hands the shop back to the
        // video screen and closes this one, and case 3 opens the shop home screen with the shop as
        // a parcel; any other value does nothing.
        switch (BaseApplication.sessionCount) {
            //巡店列表
            case 1:
                if (shop != null) {
                    loadShopManager(shop.getId());
                }
                break;
            //巡店视频
            case 2:
                EventBus.getDefault().post(new ShopChangedEvent(shop));
                //退回到上一界面
                ActivityCompat.finishAfterTransition(activity);
                break;
            //主Tab
            case 3:
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_PARCEL_TAG", shop);
                Intent intent = new Intent(context, StoreHomeActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 确认门店切换
     */
    public void confirmSelection() {
        int idTemp;

        FavorShop shopTemp;
        ParseState selectState = new ParseState();
        selectState.text = "ORGANIZATION";

        // Builds three parallel forms of the selection in the map's iteration order: IDs joined by
        // commas in buffer, names joined in pendingBuffer, and an ID-to-name map in cache.
        // Example: entries 5:A and 9:B give "5,9," and "A,B," before trimming.
        for (Map.Entry<Integer, FavorShop> entry : selectedShops.entrySet()) {
            shopTemp = entry.getValue();
            idTemp = entry.getKey();

            //构建缓存信息
            selectState.buffer.append(idTemp + ",");
            selectState.pendingBuffer.append(shopTemp.getName() + ",");
            selectState.cache.put(idTemp, shopTemp.getName());
        }

        //删除多余的逗号
        if (!StringUtils.isEmpty(selectState.pendingBuffer.toString().trim())) {
            selectState.pendingBuffer.setLength(selectState.pendingBuffer.length() - 1);
            selectState.buffer.setLength(selectState.buffer.length() - 1);
        }

        EventBus.getDefault().post(selectState);
        CloseStoreChooseEvent closePageEvent = new CloseStoreChooseEvent();
        EventBus.getDefault().post(closePageEvent);
        this.activity.finish();
    }

    /**
     * 切换门店选中状态
     *
     * @param shop
     */
    public void toggleShop(FavorShop shop) {

        if(shop != null) {
            Observable.just(shop)
                    .filter(new Predicate<FavorShop>() {
                        @Override
                        public boolean test(@NonNull FavorShop s) throws Exception {

                            return isValidShop(s);
                        }

                        public boolean isValidShop(@NonNull FavorShop shop) throws Exception {

                            // A shop with ID -1 stops the chain here, so neither selectedShops nor
                            // the label changes.
                            return shop.getId() != -1;
                        }
                    })
                    .map(new Function<FavorShop, Map<Integer, FavorShop>>() {
                        @Override
                        public Map<Integer, FavorShop> apply(@NonNull FavorShop s) throws Exception {

                            return updateSelection(s);
                        }

                        public Map<Integer, FavorShop> updateSelection(@NonNull FavorShop shop) throws Exception {


                            // A checked shop replaces any entry with its ID, so the map holds the
                            // latest object; an unchecked shop is removed, which has no effect if
                            // it was absent.
                            boolean isCheck = shop.isChecked();

                            FavorShop shopOld = selectedShops.get(shop.getId());

                            // 复选
                            if (isCheck) {

                                if (shopOld != null) {
                                    selectedShops.remove(shop.getId());
                                }

                                selectedShops.put(shop.getId(), shop);

                            } else {
                                selectedShops.remove(shop.getId());
                            }

                            // Returns the live map rather than a copy, so the consumer sees
                            // exactly the presenter's current selection.
                            return selectedShops;
                        }
                    })
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Map<Integer, FavorShop>>() {
                        @Override
                        public void accept(@NonNull Map<Integer, FavorShop> shops) throws Exception {

                            updateConfirmLabel(shops);
                        }

                        public void updateConfirmLabel(@NonNull Map<Integer, FavorShop> selectedShops) throws Exception {

                            // With no selection the label is the commit text alone; otherwise the
                            // count is appended in parentheses, so three shops give the commit
                            // text followed by "(3)".
                            String label = selectedShops.size() == 0 ? context.getString(R.string.commit)
                                    : context.getString(R.string.commit) + "(" + selectedShops.size() + ")";

                            view.onResult(label);
                        }
                    });
        }
    }

    /**
     * 根据门店号，获取店长的信息，然后再获取店铺的设备
     * @param shopId
     */
    private void loadShopManager(final int shopId) {
        // The request carries the shop ID as deptId and, when a user is found, that user's token.
        final RequestParams requestParams = new RequestParams(this.httpContext);
        requestParams.put("deptId", shopId);
        User currentUser = getCurrentUser();
        if (currentUser != null) {
            requestParams.put("token", currentUser.getToken());
        }

        HttpClient.post("getShopManager.action", requestParams, new JsonResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {

                handleResult((String) result);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

                ToastUtils.showToast(context, context.getResources().getString(R.string.shop_search_message_error));
            }

            @SuppressWarnings("unchecked")
            public void handleResult(String result) {

                BaseNetData<BaseNetListData<User>> response = JSON.parseObject(result, new TypeReference<BaseNetData<BaseNetListData<User>>>() {
                });

                // A null body, or a result field that StringUtils.isOk rejects, ends the flow with
                // an error toast.
                if (response == null || !StringUtils.isOk(response.getResult())) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.shop_search_message_error));
                    return;
                }

                // An empty manager list stops here with a dismissible dialog; only a shop with at
                // least one manager moves on to loadShopDevices.
                if (CollectionUtils.isEmpty(response.getData().getData())) {

                    if (dialog == null) {
                        dialog = new MaterialDialog(context);
                    }
                    dialog.setMessage(context.getResources().getString(R.string.shop_search_no_manager)).setCancelable(true)
                            .setCanceledOnTouchOutside(true).setPositiveButton(R.string.commit, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    }).show();

                } else {

                    loadShopDevices(shopId);
                }
            }
        });
    }

    /**
     * 加载店铺设备信息
     *
     * @param shopId
     */
    private void loadShopDevices(final int shopId) {

        final RequestParams requestParams = new RequestParams(this.httpContext);
        // getCurrentUser never returns null; without a stored user it starts login and returns an
        // empty User, so getToken is then called on that empty User.
        requestParams.put("token", getCurrentUser().getToken());

        if (shopId != -1) {
            requestParams.put("rootId", shopId);
        }

        // The loading dialog opened here is closed on both the success and failure paths before
        // any toast or navigation.
        this.activity.showLoadingFull(context.getResources().getString(R.string.alarm_start_video), "getUserDevices.action", requestParams, false);
        HttpClient.post("getUserDevices.action", requestParams, new JsonResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {

                handleResult((String) result);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                activity.dismissLoadingDialogs();
                ToastUtils.showToast(context, error_msg);
            }

            @SuppressWarnings("unchecked")
            public void handleResult(String result) {
                activity.dismissLoadingDialogs();
                ApiResult<Device> apiResult = ResponseParser.getInstance().parseDeviceList(context, result);
                // 24577 表示请求成功
                if (apiResult.getStatusCode() == 24577) {
                    List<Device> devices = apiResult.getResponseEntity().getDataList();
                    // A success with no devices only shows a toast; otherwise the shop ID and the
                    // device list go as extras to the video change screen.
                    if (CollectionUtils.isEmpty(devices)) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.no_device_info));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("INTENT_SHOP_ID", shopId);
                        bundle.putSerializable("list", (Serializable) devices);
                        Intent intent = new Intent(context, CruiseVideoChangeActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }else{
                    // Any other status code shows the message carried in the parsed response.
                    ToastUtils.showToast(context,apiResult.getResponseEntity().getMessage());
                }
            }

        });
    }

    protected User getCurrentUser() {
        // Reads the stored session user, and when one exists reads it a second time and returns
        // that result.
        User user = CookieUserStore.getInstance(context).loadUser(context);
        if (user != null) {
            user = CookieUserStore.getInstance(context).loadUser(context);
        } else {
            // With no stored user it returns a blank User so callers never get null, and as side
            // effects it posts DummyEntity, unregisters push info and starts LoginActivity from
            // the held context.
            user = new User();
            EventBus.getDefault().post(new DummyEntity());
            BaseApplication.getInstance().unregisterPushInfo();
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
        return user;
    }

}
