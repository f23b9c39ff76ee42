/*
 * Shows a settings screen for one shop or service center, where the user can edit its name, phone
 * and address, open a QR code page, register devices and open a TV device list. onCreate copies
 * the shop details from the launching Intent into fields, initData builds the rows from them, and
 * initView connects each row or button to the screen it opens. Name and phone edits come back
 * through onActivityResult, which updates the row on screen and hands the change to
 * submitShopField; a confirmed change also updates the cached shopInfo. Address results only
 * update the row and shopInfo locally. The QR code button fetches a path from the server, prefixes
 * the base URL and opens BarCodeActivity.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseData;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.ReservedEntity;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.kotlin.activity.Storepositioning.ShopPositionActivity;
import com.dallalix.teldatro.model.ShopStatus;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.settingview.SettingButton;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 服务中心/门店设置 首页
 */
public class ShopSettingActivity extends ToolbarActivity {
    /**
     * 日志标签
     */
    private static final String TAG = ShopSettingActivity.class.getSimpleName();

    /**
     * Intent跳转常量
     */
    public static final String EXTRA_BUNDLE_TAG = "INTENT_BUNDLE_TAG";
    public static final String EXTRA_SHOP_INFO = "INTENT_SHOP_INFO";
    public static final String EXTRA_SHOP_ID = "INTENT_SHOP_ID";
    public static final String EXTRA_SHOP_NAME = "INTENT_SHOP_NAME";


    /**
     * 修改请求标签
     */
    private static final int REQUEST_MODIFY_NAME = 100;
    /**
     * These request codes route results in onActivityResult and pick the edited field in
     * submitShopField, so they must stay distinct.
     */
    private static final int REQUEST_SHOP_ADDRESS = 200;
    private static final int REQUEST_MODIFY_PHONE = 300;
    /**
     * 设置的总体Item
     */
    @ViewInject(R.id.shop_setting_top)
    private SettingView settingTop;

    /**
     * 店铺电话
     */
    @ViewInject(R.id.shop_setting_button)
    private SettingButton phoneButton;

    /**
     * 生成二维码
     */
    @ViewInject(R.id.shop_setting_barcode)
    private SettingButton barcodeButton;

    /**
     * 设备注册
     */
    @ViewInject(R.id.shop_setting_dev_reg)
    private SettingButton deviceRegButton;

    @Bind(R.id.shop_settting_test)
    SettingButton shopSetttingTest;

    /**
     * 当前显示的Item
     */
    private SettingData currentItem = null;

    /**
     * 当前Item的绑定适配器，代理
     */
    private SettingItemData currentAdapter = null;

    /**
     * 当前Item的绑定适配器列表
     */
    private List<SettingItemData> itemAdapters = new ArrayList<SettingItemData>();

    /**
     * 当前门店，服务中心详情
     */
    private ShopStatus shopInfo = null;

    /**
     * -1 means no id was passed. A privileged tap on device registration then does nothing, and
     * the TV list receives the string "-1".
     */
    private int shopId = -1;

    /**
     * onCreate overwrites this with bundle.getString, which gives null when the extra is absent.
     * The value becomes the title extra for DeviceRegister.
     */
    private String shopName = "";

    @Override
    public boolean showBackNavigation() {
        return true;
    }

    @Override
    public boolean shouldShowCustomTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate is called. With no extras, shopInfo stays
        // null, shopId stays -1 and shopName stays "".
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The shop details come under EXTRA_BUNDLE_TAG. When they are null, the rows fall back
            // to fixed subtitles, the address row only shows a toast, and the QR request is
            // skipped.
            shopInfo = bundle.getParcelable(EXTRA_BUNDLE_TAG);
            shopId = bundle.getInt(EXTRA_SHOP_ID, -1);
            shopName = bundle.getString(EXTRA_SHOP_NAME);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // Positions follow the order in which initSettingItems added rows to itemAdapters: 0 is
        // the name and 1 is the address.
        settingTop.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {
            @Override
            public void onItemClick(int position, int resId) {
                //因为各Item的模型是一样的，所以直接做判断Item.index来区分不同Item意图了
                switch (position) {
                    case 0://门店，服务中心名称
                        Bundle mNameBundle = new Bundle();
                        mNameBundle.putString("MODIFY_INTENT_TAG_FROM", "INTENT_TAG_FROM_SHOP_SETTING_NAME");

                        // Without shopInfo the editor opens with no previous name, but the result
                        // still comes back as REQUEST_MODIFY_NAME.
                        if (null != shopInfo) {
                            mNameBundle.putString("INTENT_TAG_OLD_CONTENT", shopInfo.getDepName());
                        }

                        openActivityForResultWithExtras(ModifyInputActivity.class, REQUEST_MODIFY_NAME, mNameBundle);
                        break;
                    case 1://门店，服务中心地址
                        // The address screen receives the whole ShopStatus, so without it only a
                        // toast is shown and no result can come back.
                        if (null != shopInfo) {
                            Bundle mLocationBuddle = new Bundle();
                            mLocationBuddle.putParcelable("INTENT_TAG_OLD_CONTENT", shopInfo);
                            openActivityForResultWithExtras(ShopPositionActivity.class, REQUEST_SHOP_ADDRESS, mLocationBuddle);
                        } else {
                            com.dallalix.teldatro.util.ToastUtils.showToast(ShopSettingActivity.this, R.string.shop_search_message_error);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // Works like the name row, but the request is tagged as the phone field and the result
        // comes back under REQUEST_MODIFY_PHONE.
        phoneButton.setOnSettingButtonClickListener(new SettingButton.OnSettingButtonClickListener() {
            @Override
            public void onSettingButtonClick() {
                Bundle mBundle = new Bundle();
                mBundle.putString("MODIFY_INTENT_TAG_FROM", "INTENT_TAG_FROM_SHOP_SETTING_TEL");

                if (null != shopInfo) {
                    mBundle.putString("INTENT_TAG_OLD_CONTENT", shopInfo.getPhone());
                }

                openActivityForResultWithExtras(ModifyInputActivity.class, REQUEST_MODIFY_PHONE, mBundle);
            }
        });

        barcodeButton.setOnSettingButtonClickListener(new SettingButton.OnSettingButtonClickListener() {
            @Override
            public void onSettingButtonClick() {
                requestBarCodeUrl();
            }
        });

        deviceRegButton.setOnSettingButtonClickListener(new SettingButton.OnSettingButtonClickListener() {
            @Override
            public void onSettingButtonClick() {
                // The privilege check comes first. Without DEVICE_MANAGE a toast is shown; with
                // it, a shopId that is still -1 makes the tap do nothing.
                if (!hasPrivilege("DEVICE_MANAGE")) {
                    com.teldatro.framework.util.ToastUtils.showToast(ShopSettingActivity.this, getString(R.string.privileges_none));
                } else if (shopId != -1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("INTENT_ID_TAG", shopId);
                    bundle.putString("INTENT_TITLE_TAG", shopName);
                    openActivityWithExtras(DeviceRegister.class, bundle);
                }
            }
        });
        shopSetttingTest.setOnSettingButtonClickListener(new SettingButton.OnSettingButtonClickListener() {
            @Override
            public void onSettingButtonClick() {
                Intent intent = new Intent(ShopSettingActivity.this, TvDeviceListActivity.class);
                // The id is passed as a String, so an unset shopId arrives as "-1" instead of
                // being skipped as in the device register handler.
                intent.putExtra("INTENT_ROOT_ID_TAG", String.valueOf(shopId));
                startActivity(intent);
            }
        });
    }


    /**
     * When shopInfo is null this does nothing: no loading dialog and no request. Otherwise it
     * posts the shop id as deptId, and the success callback parses the JSON reply.
     */
    private void requestBarCodeUrl() {
        RequestParams params = new RequestParams(this);
        if (null != shopInfo) {
            showCancelableLoading(getString(R.string.waiting));
            params.put("deptId", shopInfo.getId());

            HttpClient.post("getCustomerFeedBackUrl.action", params, new JsonResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(Object obj) {
                    handleResult((String) obj);
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialogs();
                }

                protected void handleResult(String result) {
                    // The dialog is closed before any toast or navigation; onFinish also closes
                    // it.
                    dismissLoadingDialogs();
                    LogUtils.log(TAG, result);

                    JSONTokener jsonTokener = new JSONTokener(result);
                    JSONObject jsonObject;

                    try {
                        // The reply is expected to be an object whose "result" is "ok" and whose
                        // "data" object holds the path in "newdata". A missing key makes getString
                        // or getJSONObject throw JSONException, which shows the same toast in the
                        // catch block.
                        jsonObject = new JSONObject(jsonTokener);

                        // Any result other than "ok" shows a toast.
                        if (jsonObject.getString("result").equals("ok")) {

                            JSONObject data = jsonObject.getJSONObject("data");

                            String barCodeUrl = data.getString("newdata");

                            // The returned path is checked before the base URL is prepended.
                            if (!TextUtils.isEmpty(barCodeUrl)) {
                                // Every "/service/" is removed from the base URL, and the path is
                                // appended with no separator, so any slash between them must come
                                // from the returned path.
                                barCodeUrl = ApiConfig.getInstance().getBaseUrl().replace("/service/", "") + barCodeUrl;
                                //传数据到门店二维码界面
                                Bundle mBundle = new Bundle();
                                mBundle.putString("shop_name", shopInfo.getDepName());
                                mBundle.putString("bar_code_url", barCodeUrl);

                                openActivityWithExtras(BarCodeActivity.class, mBundle);
                            } else {
                                com.dallalix.teldatro.util.ToastUtils.showToast(ShopSettingActivity.this, getString(R.string.no_query_to_url));
                            }

                            LogUtils.log(TAG, barCodeUrl);
                        } else {
                            com.dallalix.teldatro.util.ToastUtils.showToast(ShopSettingActivity.this, getString(R.string.no_query_to_url));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        com.dallalix.teldatro.util.ToastUtils.showToast(ShopSettingActivity.this, getString(R.string.no_query_to_url));
                    }
                }

            });
        }
    }

    @Override
    protected void initData() {
        // The rows are built here from shopInfo, so this depends on onCreate having already copied
        // the extras.
        setTitle(R.string.title_setting);
        initSettingItems();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    /**
     * The name row must be added before the address row. Positions 0 and 1 are what the click
     * switch and setItemSubTitle use to tell them apart.
     */
    private void initSettingItems() {
        //第一项
        currentItem = new SettingData();
        // currentItem and currentAdapter are scratch fields reused for every row. addSettingItem
        // reads currentItem, so a row's data must be complete before that call.
        currentItem.setTitle(getString(R.string.shop_setting_name));
        if (null != shopInfo) {
            currentItem.setSubtitle(shopInfo.getDepName());
        } else {
            currentItem.setSubtitle("456");
        }
        currentItem.setIcon(getResources().getDrawable(R.drawable.shoplist_setting_name));

        addSettingItem();
        //第二项
        currentItem = new SettingData();
        currentItem.setTitle(getString(R.string.shop_setting_address));
        if (null != shopInfo) {
            currentItem.setSubtitle(shopInfo.getAddress());
        } else {
            currentItem.setSubtitle(getString(R.string.suzhou_city));
        }
        currentItem.setIcon(getResources().getDrawable(R.drawable.shoplist_setting_location));

        // Only these first two rows go into itemAdapters. setAdapter runs after both adds, so
        // settingTop gets the list with the name at 0 and the address at 1.
        addSettingItem();

        //Set第一个顶层的
        settingTop.setAdapter(itemAdapters);

        //手机号码
        currentItem = new SettingData();
        currentItem.setTitle(getString(R.string.shop_setting_tel));
        if (null != shopInfo) {
            currentItem.setSubtitle(shopInfo.getPhone());
        } else {
            currentItem.setSubtitle("789");
        }
        currentItem.setIcon(getResources().getDrawable(R.drawable.shoplist_setting_tel));

        //设置当前Item的代理
        currentAdapter = new SettingItemData();
        // From here on each row belongs to its own SettingButton. It gets a separate
        // SettingItemData with no divider set and is never added to itemAdapters, so it has no
        // position in settingTop.
        currentAdapter.setData(currentItem);
        currentAdapter.setItemView(new BasicItemViewH(this));

        phoneButton.setAdapter(currentAdapter);

        //生成店铺二维码
        currentItem = new SettingData();
        currentItem.setTitle(getString(R.string.shop_creat_barcode));
        currentItem.setSubtitle(getString(R.string.customer_two_dimensional_code));
        currentItem.setIcon(getResources().getDrawable(R.drawable.shoplist_setting_qrcode));

        //设置当前Item的代理
        currentAdapter = new SettingItemData();
        currentAdapter.setData(currentItem);
        currentAdapter.setItemView(new BasicItemViewH(this));

        barcodeButton.setAdapter(currentAdapter);

        //设备注册
        currentItem = new SettingData();
        currentItem.setTitle(getString(R.string.btn_manage_dev));
        currentItem.setSubtitle("");
        currentItem.setIcon(getResources().getDrawable(R.drawable.shoplist_setting_device_register));

        //设置当前Item的代理
        currentAdapter = new SettingItemData();
        currentAdapter.setData(currentItem);
        currentAdapter.setItemView(new BasicItemViewH(this));

        deviceRegButton.setAdapter(currentAdapter);

        //TV控制
        currentItem = new SettingData();
        // The TV button reuses the device register title and icon; only its click handler in
        // initView is different.
        currentItem.setTitle(getString(R.string.btn_manage_dev));
        currentItem.setSubtitle("");
        currentItem.setIcon(getResources().getDrawable(R.drawable.shoplist_setting_device_register));

        //设置当前Item的代理
        currentAdapter = new SettingItemData();
        currentAdapter.setData(currentItem);
        currentAdapter.setItemView(new BasicItemViewH(this));

        shopSetttingTest.setAdapter(currentAdapter);
    }

    /**
     * 添加一项SettingItemData到列表中
     */
    private void addSettingItem() {
        // Wraps whatever currentItem holds at call time and overwrites currentAdapter. Unlike the
        // standalone buttons, these rows have the divider turned on.
        currentAdapter = new SettingItemData();
        currentAdapter.setData(currentItem);
        currentAdapter.setShowDivider(true);
        currentAdapter.setItemView(new BasicItemViewH(this));

        // List order is click-position order, so rows must be added in the order the switch in
        // initView expects.
        itemAdapters.add(currentAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored completely.
        if (resultCode == Activity.RESULT_OK) {
            String changeContent = null;
            String location = null;

            String longitude = null;
            String latitude = null;

            // With null data every value stays null, so the screen update below is skipped. Name
            // and phone still reach submitShopField, with null content.
            if (null != data) {
                switch (requestCode) {
                    case REQUEST_MODIFY_NAME://设置门店名
                    case REQUEST_MODIFY_PHONE://设置门店电话
                        // Name and phone share this branch and read the new text from the "result"
                        // extra.
                        changeContent = data.getExtras().getString("result");
                        location = data.getStringExtra("location");
                        break;
                    case REQUEST_SHOP_ADDRESS://设置门店地址
                        changeContent = data.getExtras().getString("result");
                        location = data.getStringExtra("location");

                        longitude = data.getStringExtra("longitude");
                        latitude = data.getStringExtra("latitude");

                        break;
                }
            }

            switch (requestCode) {
                case REQUEST_MODIFY_NAME://设置门店名
                    if (!TextUtils.isEmpty(changeContent)) {
                        // Position 0 is the name row, matching the click switch in initView.
                        settingTop.setItemSubTitle(changeContent, 0);
                    }
                    break;
                case REQUEST_MODIFY_PHONE://设置门店电话
                    if (!TextUtils.isEmpty(changeContent)) {
                        phoneButton.setContent(changeContent);
                    }
                    break;
                case REQUEST_SHOP_ADDRESS://设置门店地址
                    if (!TextUtils.isEmpty(changeContent)) {
                        // Position 1 is the address row. The coordinates below are null unless the
                        // address screen returned them.
                        settingTop.setItemSubTitle(changeContent, 1);

                        //经纬度只在设置店铺位置时返回，用来更新当前店铺数据
                        shopInfo.setLatitude(latitude);
                        shopInfo.setLongitude(longitude);
                        shopInfo.setAddress(changeContent);
                    }
                    //地址修改不在这里提交
                    return;
            }

            // Reached for name and phone results, and for any other request code that comes back
            // with RESULT_OK. In that last case only the token and id are sent.
            submitShopField(requestCode, changeContent, location);
        }
    }

    /**
     * Builds the parameters for one field change and posts them to configShop.action. content is
     * captured by the callback, so shopInfo can take the same value once the change is confirmed.
     */
    private void submitShopField(final int requestCode, final String content, String location) {
        RequestParams params = new RequestParams(this);

        //API接口默认参数
        params.put("token", getCurrentUser().getToken());
        if (null != shopInfo) {
            params.put("id", String.valueOf(shopInfo.getId()));
        }

        //用来标识当前修改的是哪一个店铺属性
        switch (requestCode) {
            case REQUEST_MODIFY_NAME:
                params.put("name", content);
                break;
            case REQUEST_MODIFY_PHONE:
                params.put("phone", content);
                break;
            case REQUEST_SHOP_ADDRESS:
                params.put("address", content);

                // A null or empty location is left out instead of being sent blank.
                if (!TextUtils.isEmpty(location)) {
                    params.put("location", location);
                }
                break;
        }

        HttpClient.post("configShop.action", params, new JsonResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object obj) {
                handleResult((String) obj);
            }

            // Transport failures show the library's message text directly and leave shopInfo
            // unchanged.
            @Override
            public void onFailure(int i, String s) {
                //请求失败时提示错误信息
                com.teldatro.framework.util.ToastUtils.showToast(ShopSettingActivity.this, s);
            }

            public void handleResult(String result) {
                LogUtils.log(TAG, result);

                // The parsed status code picks the branch below; codes other than the two handled
                // ones are ignored.
                ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(ShopSettingActivity.this, result);

                //24578：请求出错，24577：请求成功
                if (responseData.getStatusCode() == 24578) {
                    ResponseData<BaseOperateEntity> mBaseEntity = responseData.getResponseEntity();

                    // An INVALID_TOKEN message, in any letter case, ends the session: logout, post
                    // DummyEntity on the default EventBus, then open LoginActivity. Any other
                    // error message is shown as a toast.
                    if (mBaseEntity.getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
                        getBaseApp().logout();
                        EventBus.getDefault().post(new DummyEntity());
                        openActivity(LoginActivity.class);
                    } else {
                        com.teldatro.framework.util.ToastUtils.showToast(ShopSettingActivity.this, responseData.getResponseEntity().getMessage());
                    }
                } else if (responseData.getStatusCode() == 24577) {
                    // On success the event is posted first, then the toast is shown, then shopInfo
                    // takes the new value.
                    EventBus.getDefault().post(new ReservedEntity());

                    com.teldatro.framework.util.ToastUtils.showToast(ShopSettingActivity.this, getString(R.string.modify_success));
                    //用来标识当前修改的是哪一个店铺属性
                    switch (requestCode) {
                        // Keeping shopInfo in step matters because the name and phone editors take
                        // their old content from it the next time they open.
                        case REQUEST_MODIFY_NAME:
                            shopInfo.setDepName(content);
                            break;
                        case REQUEST_MODIFY_PHONE:
                            shopInfo.setPhone(content);
                            break;
                        case REQUEST_SHOP_ADDRESS:
                            shopInfo.setAddress(content);
                            break;
                    }
                }
            }
        });
    }
}
