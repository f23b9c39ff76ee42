/*
 * Shows one store's home page. initData reads the store passed in the intent, asks the
 * ShopStatusPresenter to load its status and shows a cancelable loading dialog until the presenter
 * calls back showShopStatus or showShopStatusFailed. showShopStatus fills in name, weather, score,
 * monthly flow and sales and the device strip, and keeps the status for the call button and the
 * settings menu item. Every bound click lands in doClick, which checks login or a privilege and
 * then opens a related screen keyed by shopId and the store name. Camera and crop results come
 * back through onActivityResult and go on to upload. An EventBus ReservedEntity event, registered
 * in initData and unregistered in onDestroy, triggers a reload.
 */
package com.dallalix.teldatro.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ReservedEntity;
import com.dallalix.teldatro.membership.activity.MemberShipReceptActivity;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.ShopStatus;
import com.dallalix.teldatro.module.cruiseshop.presenter.CruiseShopPresenter;
import com.dallalix.teldatro.module.picturecenter.PictureCenterHomeActivity;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.views.StoreHomeView;
import com.dallalix.teldatro.ui.activity.presenter.ShopStatusPresenter;
import com.dallalix.teldatro.ui.adapter.DeviceGridAdapter;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.picker.ImageClipActivity;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.ReboundNestedScrollView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.rise.RiseNumberTextView;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.DrawableText;
import com.teldatro.framework.xutils.common.util.FileUriUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门店主页
 */
public class StoreHomeActivity extends BaseMvpActivity implements StoreHomeView {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they only
     * need to differ from each other.
     */
    private static final int REQUEST_PICK_IMAGE = 100;

    private static final int REQUEST_CAPTURE_IMAGE = 200;

    /**
     * Request code of the crop screen, which onActivityResult starts after a picked image and then
     * receives back.
     */
    private static final int REQUEST_CROP_IMAGE = 300;

    /**
     * Value shopId keeps when the intent carries no store; click handlers test for it (directly or
     * via shopId > -1) before opening store screens.
     */
    public static final int INVALID_ID = -1;

    /**
     * 客流权限
     */
    public static final String PRIVILEGE_CUSTOMER_FLOW = "CUSTOMERFLOW";

    /**
     * Privilege key for the store-check entry in doClick, passed to the inherited hasPrivilege.
     */
    public static final String PRIVILEGE_CHECK = "CHECK";

    /**
     * 门店设备管理权限
     */
    public static final String PRIVILEGE_DEVICE_MANAGE = "DEVICE_MANAGE";

    /**
     * Privilege key shared by the picture snapshot entry, the POS entry and the settings menu
     * item.
     */
    public static final String PRIVILEGE_MAP_CONFIG = "MAP_CONFIG";

    /**
     * Privilege key for the project page entry.
     */
    public static final String PRIVILEGE_PROJECT = "PROJECT";

    /**
     * The ViewBinder fills these fields when the layout is bound and nulls them on unbind, so they
     * must stay non-private.
     */
    @Bind(R.id.store_home_rcy_devices)
    RecyclerView rcyDevices;
    @Bind(R.id.store_home_tv_storename)
    TextView tvShopName;
    @Bind(R.id.store_home_tv_du)
    TextView tvWeatherContent;
    @Bind(R.id.store_home_rntv_flownum)
    RiseNumberTextView rntvFlowNum;
    @Bind(R.id.store_home_ll_people)
    LinearLayout llFlowNum;
    @Bind(R.id.store_home_ll_kls)
    LinearLayout llFlowNoPrivileges;
    @Bind(R.id.store_home_rntv_sales)
    RiseNumberTextView rntvSales;
    @Bind(R.id.store_home_ll_sale)
    LinearLayout llSales;
    @Bind(R.id.store_home_ll_xses)
    LinearLayout llSalesNoPrivileges;
    @Bind(R.id.store_home_ll_nodevice)
    LinearLayout llNoDevice;
    @Bind(R.id.store_home_mendian_call)
    DrawableText dtCallShop;
    @Bind(R.id.store_home_tv_socre)
    RiseNumberTextView rntvScore;
    @Bind(R.id.store_home_tv_rc)
    TextView tvRc;
    @Bind(R.id.store_home_tv_yuan)
    TextView tvYuan;
    @Bind(R.id.store_home_iv_weatherbg)
    ImageView ivWeather;
    @Bind(R.id.store_home_sv)
    ReboundNestedScrollView reboundScrollView;
    @Bind(R.id.store_home_iv_all_device)
    ImageView ivAllDevice;

    /**
     * Taken from the intent's store in initData and used for the status load and most opened
     * screens.
     */
    private int shopId = INVALID_ID;

    /**
     * Store passed in by the caller; may be null. shopId differs from INVALID_ID only when this is
     * non-null, which the shopId checks before favorShop.getName() rely on.
     */
    private FavorShop favorShop;

    private String shopName;

    /**
     * Last loaded status; null until showShopStatus first runs, which the call button and the
     * settings item check for.
     */
    private ShopStatus shopStatus;

    /**
     * Replaced by setupDeviceList on every status load; onDeviceItemClick reads the current list
     * from it.
     */
    private DeviceGridAdapter deviceAdapter;

    // 防抖动
    public static final long CLICK_INTERVAL_MS = 2000L;

    /**
     * Drives the store-check flow. It is built in initData with this activity and the toolbar, and
     * doClick configures it before asking it to load the shop manager.
     */
    private CruiseShopPresenter shopCheckHelper;

    /**
     * File the camera writes its photo to; set just before the capture intent and read back when
     * REQUEST_CAPTURE_IMAGE returns.
     */
    private String capturePath;

    /**
     * Output file handed to the crop screen and read again when REQUEST_CROP_IMAGE returns.
     */
    private String cropImagePath;

    /**
     * Left empty; the intent extra is read in initData instead.
     */
    @Override
    protected void parseArguments(Bundle bundle) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_home;
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    protected void initView() {
    }

    /**
     * shopId must be taken from the intent before the status load is requested, otherwise the load
     * goes out with INVALID_ID.
     */
    @Override
    protected void initData() {
        // Paired with unregister in onDestroy; EventBus throws if the same instance registers
        // twice, so this must run once per instance.
        EventBus.getDefault().register(this);

        favorShop = getIntent().getParcelableExtra("INTENT_PARCEL_TAG");
        // Without a store, shopId stays INVALID_ID and the load below is still sent with it.
        if (favorShop != null) {
            shopId = favorShop.getId();
        }
        // Falls back to an empty name when no store was passed.
        shopName = favorShop != null ? favorShop.getName() : "";

        setTitle(getString(R.string.title_store_home));

        // Created here so the store-check branch of doClick can use it without a null check.
        shopCheckHelper = new CruiseShopPresenter(this, this, this, toolbar, false);

        ((ShopStatusPresenter) getPresenter()).loadShopStatus(this, shopId);
        // Stays open until showShopStatus or showShopStatusFailed dismisses it; being cancelable
        // lets the user close it while waiting.
        showCancelableLoading(getString(R.string.dialog_load_message));

        // When the scroll view finishes its rebound, the weather icon plays its pulse animation.
        reboundScrollView.setOnReboundFinishListener(new ReboundNestedScrollView.OnReboundFinishListener() {
            @Override
            public void onReboundFinish() {
                animateWeatherIcon();
            }
        });

    }

    /**
     * The base class keeps this presenter; every getPresenter() cast to ShopStatusPresenter here
     * depends on it being that type.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Public factory that createPresenter calls, so the presenter type is chosen in one place.
     */
    public ShopStatusPresenter newPresenter() {
        return new ShopStatusPresenter();
    }

    @Override
    public void initListeners() {

    }

    /**
     * Stops ReservedEntity events from reaching a destroyed instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    /**
     * Delivered on the main thread. Any non-null ReservedEntity starts a fresh status load for the
     * same shopId, this time without the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReservedEntity event) {
        if (event != null) {
            ((ShopStatusPresenter) getPresenter()).loadShopStatus(this, shopId);
        }
    }

    /**
     * Every ID here is also wired by the ViewBinder. A new clickable view needs an entry in this
     * list and a case in the switch.
     */
    @OnClick({R.id.store_home_dt_xcxd, R.id.store_home_dt_device_manager, R.id.store_home_dt_hot,
            R.id.store_home_dt_pic_center, R.id.store_home_dt_project, R.id.store_home_dt_pos,
            R.id.store_home_iv_all_device, R.id.store_home_ll_people, R.id.store_home_dt_picture_snapshot,
            R.id.store_home_ll_kls, R.id.store_home_ll_sale, R.id.store_home_ll_xses,
            R.id.store_home_mendian_call, R.id.store_home_rtv_adddevice, R.id.store_home_dt_member})
    public void doClick(View view) {
        // Privilege-gated cases return after a toast; cases that need a store do nothing when
        // shopId is INVALID_ID or favorShop is null.
        switch (view.getId()) {
            // Store check: once CHECK passes and a store is known, the helper gets task type 2 and
            // the store and then loads the store's manager.
            case R.id.store_home_dt_xcxd:
                if (!hasPrivilege(PRIVILEGE_CHECK)) {
                    ToastUtils.showToast(this, getString(R.string.privileges_none));
                    return;
                }

                if (shopId > -1) {
                    shopCheckHelper.setTaskType(2);
                    shopCheckHelper.setShopFromFavor(favorShop);
                    shopCheckHelper.loadShopManager(shopId);
                }
                break;
            // The device manager button and the all-devices icon share this branch and both open
            // DeviceListActivity.
            case R.id.store_home_dt_device_manager:
            case R.id.store_home_iv_all_device:
                if (!hasPrivilege(PRIVILEGE_DEVICE_MANAGE)) {
                    ToastUtils.showToast(this, getString(R.string.privileges_none));
                    return;
                }

                if (shopId != INVALID_ID) {
                    Bundle deviceBundle = new Bundle();
                    // Both values are put as strings; the id becomes a string by concatenation
                    // with an empty string.
                    deviceBundle.putString("INTENT_ROOT_ID_TAG", "" + shopId);
                    deviceBundle.putString("INTENT_SHOP_NAME", "" + favorShop.getName());
                    openActivityWithExtras(DeviceListActivity.class, deviceBundle);
                }
                break;
            // Opens the web screen with WEBVIEW_TYPE 6, the store id and the store name as title;
            // this branch checks no privilege.
            case R.id.store_home_dt_hot:
                if (favorShop == null) {
                    break;
                }
                Bundle hotBundle = new Bundle();
                hotBundle.putInt("WEBVIEW_TYPE", 6);
                hotBundle.putInt("INTENT_ID_TAG", shopId);
                hotBundle.putString("INTENT_TITLE_TAG", favorShop.getName());
                openActivityWithExtras(UpLoadWebActivity.class, hotBundle);
                break;
            // Membership reception gets a new ShopListObj holding only id and name, passed as a
            // Serializable under SPECIFIC_DEPT.
            case R.id.store_home_dt_member:
                if (favorShop == null) {
                    break;
                }
                Bundle memberBundle = new Bundle();
                ShopListObj temShop = new ShopListObj();
                temShop.setId(favorShop.getId());
                temShop.setName(favorShop.getName());
                memberBundle.putSerializable("SPECIFIC_DEPT", temShop);
                openActivityWithExtras(MemberShipReceptActivity.class, memberBundle);
                break;
            // Opens even without a store, passing shopId as text, e.g. "-1", and an empty name.
            case R.id.store_home_dt_pic_center:
                // 图片中心
                Intent intentPic = new Intent(this, PictureCenterHomeActivity.class);
                PictureCenterHomeActivity.putOrgExtras(intentPic, "" + shopId, favorShop == null ? "" : favorShop.getName());
                startActivity(intentPic);
                break;
            // After the MAP_CONFIG check it requests camera and storage permissions. Only when
            // they are granted is a target file prepared and the camera started.
            case R.id.store_home_dt_picture_snapshot:
                if (!hasPrivilege(PRIVILEGE_MAP_CONFIG)) {
                    ToastUtils.showToast(this, getString(R.string.privileges_none));
                    return;
                }

                checkAndRequestPermissions(getString(R.string.access_camrea_album),
                        new BaseActivity.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The target file is in the upload directory (argument 1). The
                                // path is stored so onActivityResult can pass it on.
                                capturePath = createImageFilePath(1);

                                Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Turns the path into a Uri the camera app can write to; with
                                // EXTRA_OUTPUT the full-size photo is saved at capturePath instead
                                // of coming back in the result intent.
                                Uri uri = FileUriUtils.getUriForFile(StoreHomeActivity.this
                                        , BitmapSaver.toFile(capturePath));
                                intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                // The result returns as REQUEST_CAPTURE_IMAGE, and
                                // onActivityResult then forwards capturePath to
                                // PresetUploadActivity.
                                startActivityForResult(intentCapture, REQUEST_CAPTURE_IMAGE);
                            }

                            @Override
                            public void onDenied() {
                                // On denial nothing is launched and a snackbar appears anchored to
                                // the toolbar.
                                SnackbarUtils.showSnackbar(toolbar, getString(R.string.no_camrea_album));
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            // POS entry, also gated by MAP_CONFIG; the whole FavorShop is passed as a Parcelable.
            case R.id.store_home_dt_pos:
                if (!hasPrivilege(PRIVILEGE_MAP_CONFIG)) {
                    ToastUtils.showToast(this, getString(R.string.privileges_none));
                    return;
                }

                if (shopId > -1) {
                    Bundle posBundle = new Bundle();
                    posBundle.putParcelable("FAVOR_SHOP", favorShop);
                    openActivityWithExtras(PosEntryActivity.class, posBundle);
                }
                break;
            // Project page: opens the web screen with WEBVIEW_TYPE 1, shopId and the store name.
            case R.id.store_home_dt_project:
                if (!hasPrivilege(PRIVILEGE_PROJECT)) {
                    ToastUtils.showToast(this, getString(R.string.privileges_none));
                    return;
                }

                if (shopId != INVALID_ID) {
                    Bundle projectBundle = new Bundle();
                    projectBundle.putInt("WEBVIEW_TYPE", 1);
                    projectBundle.putInt("INTENT_ID_TAG", shopId);
                    projectBundle.putString("INTENT_TITLE_TAG", favorShop.getName());
                    openActivityWithExtras(UpLoadWebActivity.class, projectBundle);
                }
                break;
            // Monthly flow panel. Without a logged-in user it opens login; otherwise it needs
            // CUSTOMER_FLOW and opens the web screen with WEBVIEW_TYPE 7.
            case R.id.store_home_ll_people:
                if (SessionManager.getCurrentUser() == null) {
                    openActivity(LoginActivity.class);
                } else {
                    if (!hasPrivilege(PRIVILEGE_CUSTOMER_FLOW)) {
                        ToastUtils.showToast(this, getString(R.string.privileges_none));
                        return;
                    }

                    if (shopId != INVALID_ID) {
                        Intent intent = new Intent(this, UpLoadWebActivity.class);
                        intent.putExtra("WEBVIEW_TYPE", 7);
                        intent.putExtra("INTENT_ID_TAG", shopId);
                        intent.putExtra("INTENT_TITLE_TAG", favorShop.getName());
                        startActivity(intent);
                    }
                }
                break;
            // The placeholders shown in place of flow and sales only ever answer with the
            // no-privilege toast.
            case R.id.store_home_ll_kls:
                ToastUtils.showToast(this, getString(R.string.privileges_none));
                break;
            // The sales panel takes the same login check, CUSTOMER_FLOW check and WEBVIEW_TYPE 7
            // target as the flow panel.
            case R.id.store_home_ll_sale:
                if (SessionManager.getCurrentUser() == null) {
                    openActivity(LoginActivity.class);
                } else {
                    if (!hasPrivilege(PRIVILEGE_CUSTOMER_FLOW)) {
                        ToastUtils.showToast(this, getString(R.string.privileges_none));
                        return;
                    }

                    if (shopId != INVALID_ID) {
                        Intent intent = new Intent(this, UpLoadWebActivity.class);
                        intent.putExtra("WEBVIEW_TYPE", 7);
                        intent.putExtra("INTENT_ID_TAG", shopId);
                        intent.putExtra("INTENT_TITLE_TAG", favorShop.getName());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.store_home_ll_xses:
                ToastUtils.showToast(this, getString(R.string.privileges_none));
                break;
            // Skipped when ToastUtils.isFastClick reports a repeat within CLICK_INTERVAL_MS (2000
            // ms). The phone number comes from the last loaded status.
            case R.id.store_home_mendian_call:
                if (!ToastUtils.isFastClick(CLICK_INTERVAL_MS)) {
                    if (shopStatus == null || TextUtils.isEmpty(shopStatus.getPhone())) {
                        ToastUtils.showToast(this, getString(R.string.no_shopowner_number));
                        return;
                    }

                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        Uri uri = Uri.parse("tel:" + shopStatus.getPhone());
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(this, getString(R.string.device_not_support_call));
                    }
                }
                break;
            // Adding a device needs DEVICE_MANAGE and a store. DeviceRegister gets the id as an
            // int, while DeviceListActivity gets it as a string.
            case R.id.store_home_rtv_adddevice:
                if (!hasPrivilege(PRIVILEGE_DEVICE_MANAGE)) {
                    ToastUtils.showToast(this, getString(R.string.privileges_none));
                    return;
                }

                if (shopId != INVALID_ID) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("INTENT_ID_TAG", shopId);
                    bundle.putString("INTENT_TITLE_TAG", favorShop == null ? "" : favorShop.getName());
                    openActivityWithExtras(DeviceRegister.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the right-hand action item, sets its settings icon and makes it visible; returning
     * true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);

        MenuItem menuItem = menu.findItem(R.id.action_commit);
        menuItem.setIcon("com.example.app.flavora".equals("com.example.app.flavorb") ?
                R.drawable.public_icon_set_g_l : R.drawable.public_icon_set_o);
        menuItem.setVisible(true);
        return true;
    }

    /**
     * Returns false when the privilege check fails, true when the settings item was handled,
     * otherwise the base class result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOk = true;
        switch (item.getItemId()) {
            case R.id.action_commit:

                if (!hasPrivilege(PRIVILEGE_MAP_CONFIG)) {
                    ToastUtils.showToast(this, getString(R.string.privileges_none));
                    isOk = false;
                    break;
                }

                // Settings open only after a status has loaded. The store id is written into the
                // shared shopStatus object before it is parceled, so the field keeps that id
                // afterwards.
                if (shopStatus != null && favorShop != null) {
                    shopStatus.setId(favorShop.getId());
                    Bundle settingBundle = new Bundle();
                    settingBundle.putParcelable("INTENT_BUNDLE_TAG", shopStatus);
                    settingBundle.putInt("INTENT_SHOP_ID", shopId);
                    settingBundle.putString("INTENT_SHOP_NAME", favorShop == null ? "" : favorShop.getName());
                    openActivityWithExtras(ShopSettingActivity.class, settingBundle);
                }

                break;
            default:
                isOk = super.onOptionsItemSelected(item);
        }
        return isOk;
    }

    /**
     * The presenter calls this with the loaded status. The dialog is dismissed first so it closes
     * even if a later step throws.
     */
    @Override
    public void showShopStatus(ShopStatus mShopStatus) {
        dismissLoadingDialogs();
        this.shopStatus = mShopStatus;

        tvShopName.setText(mShopStatus.getDepName());

        // The placeholder appears only when both weather and temperature are empty; otherwise they
        // are joined with a space, e.g. "Cloudy" and "20" give "Cloudy 20".
        if (TextUtils.isEmpty(mShopStatus.getWeather()) && TextUtils.isEmpty(mShopStatus.getTemp())) {
            tvWeatherContent.setText(getString(R.string.problem_operate_content_nothing));
        } else {
            tvWeatherContent.setText(mShopStatus.getWeather() + " " + mShopStatus.getTemp());
        }

        // The key is matched case-insensitively against drawables of the same name and set as the
        // left icon; an empty or unknown key leaves the current icon in place.
        String weatherImg = mShopStatus.getWeatherImg();
        if (!TextUtils.isEmpty(weatherImg)) {
            if (weatherImg.equalsIgnoreCase("cloud")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_frost")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_frost, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_heavyrain")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_heavyrain, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_heavysnow")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_heavysnow, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_moon")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_moon, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_moon_frost")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_moon_frost, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_moon_heavyrain")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_moon_heavyrain, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_moon_heavysnow")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_moon_heavysnow, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_moon_rain")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_moon_rain, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_moon_snow")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_moon_snow, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_moon_thunder")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_moon_thunder, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_rain")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_rain, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_snow")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_snow, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_sun")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_sun, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_sun_frost")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_sun_frost, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_sun_heavyrain")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_sun_heavyrain, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_sun_heavysnow")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_sun_heavysnow, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_sun_rain")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_sun_rain, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_sun_snow")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_sun_snow, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_sun_thunder")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_sun_thunder, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("cloud_thunder")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_thunder, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("fog")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fog, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("moon")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moon, 0, 0, 0);
            } else if (weatherImg.equalsIgnoreCase("sunny")) {
                tvWeatherContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sunny, 0, 0, 0);
            }
        }

        // A score of exactly 0 animates to 0 over 500 ms with no styled text.
        if (mShopStatus.getScore() == 0) {
            rntvScore.withNumber(0)
                    .setDuration(500L)
                    .start();
        } else {
            // Other scores become a string, with trailing zeros trimmed and set to one decimal by
            // StringUtils, and are then parsed back as the animation target.
            String score = StringUtils.formatDecimal(
                    StringUtils.trimTrailingZeros(String.valueOf(mShopStatus.getScore())), 1);
            float numberWithScoore = Float.valueOf(score);
            SpannableString styledText = new SpannableString(score);
            // Text before the last dot keeps full size, and the dot and decimals drop to 60%. For
            // "4.5", "4" is at 1.0 and ".5" at 0.6; a string without a dot stays full size.
            int index = score.lastIndexOf(".");
            if (index != -1) {
                styledText.setSpan(new RelativeSizeSpan(1f), 0, index,
                        0);
                styledText.setSpan(new RelativeSizeSpan(0.6f), index,
                        styledText.length(), 0);
            } else {
                styledText.setSpan(new RelativeSizeSpan(1f), 0,
                        styledText.length(), 0);
            }
            // Animates to the numeric value over 500 ms while showing the formatted, styled text.
            rntvScore.withNumber(numberWithScoore, score)
                    .setDuration(500L)
                    .setSpannableText(styledText)
                    .start();
        }

        // Fills the localized caption with the contactor's name; a null contactor leaves the
        // caption unchanged.
        if (mShopStatus.getContactor() != null) {
            dtCallShop.setText(String.format(getString(R.string.store_home_call_manager), mShopStatus.getContactor()));
        }

        // Flow and sales panels are updated only when isShop is nonzero; otherwise they keep their
        // layout state.
        if (mShopStatus.getIsShop() != 0) {
            // Without CUSTOMER_FLOW the placeholder replaces the flow panel.
            if (!hasPrivilege(PRIVILEGE_CUSTOMER_FLOW)) {
                llFlowNoPrivileges.setVisibility(View.VISIBLE);
                llFlowNum.setVisibility(View.GONE);
            } else {
                // Nonzero flow animates up to the count with the unit label shown; zero shows the
                // no-flow text and hides the unit label.
                if (mShopStatus.getMonthFlow() != 0) {
                    llFlowNum.setVisibility(View.VISIBLE);
                    tvRc.setVisibility(View.VISIBLE);
                    rntvFlowNum.withNumber(mShopStatus.getMonthFlow())
                            .start();
                } else {
                    rntvFlowNum.setText(getString(R.string.flow_none));
                    llFlowNum.setVisibility(View.VISIBLE);
                    tvRc.setVisibility(View.GONE);
                }
            }

            // Sales visibility depends on the same CUSTOMER_FLOW privilege as flow.
            if (!hasPrivilege(PRIVILEGE_CUSTOMER_FLOW)) {
                llSalesNoPrivileges.setVisibility(View.VISIBLE);
                llSales.setVisibility(View.GONE);
            } else {
                if (mShopStatus.getMonthSales() != 0) {
                    llSales.setVisibility(View.VISIBLE);
                    // The shown text has two decimals, while the animation target is the same
                    // value as a float.
                    String formatSales = StringUtils.formatDecimal(
                            Double.valueOf(mShopStatus.getMonthSales()), 2);
                    rntvSales.withNumber((float) mShopStatus.getMonthSales(), formatSales)
                            .start();
                } else {
                    // Zero sales show the no-flow text and hide the currency label.
                    rntvSales.setText(getString(R.string.flow_none));
                    llSales.setVisibility(View.VISIBLE);
                    tvYuan.setVisibility(View.GONE);
                }
            }
        }

        // 设备列表
        if (mShopStatus.getDevices() == null || mShopStatus.getDevices().isEmpty()) {
            // true shows the no-device hint and hides the list.
            updateDeviceListVisibility(true);
        } else {
            updateDeviceListVisibility(false);
            // With devices, the list is shown and a new adapter is built from this load's devices.
            setupDeviceList(mShopStatus.getDevices());
        }
    }

    @Override
    public void showShopStatusFailed() {
        // The dialog closes and a toast appears; views keep whatever the previous load set.
        dismissLoadingDialogs();
        ToastUtils.showToast(this, getString(R.string.store_home_noinfo));
    }

    /**
     * 为天气Icon制造动画
     */
    private void animateWeatherIcon() {
        // scaleY moves through evenly spaced keyframes 1.0, 1.4, 1.0, 1.4, 1.0 over 600 ms,
        // stretching the icon twice; each call builds a new animator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivWeather, "scaleY",
                new float[]{1.0f, 1.4f, 1.0f, 1.4f, 1.0f});
        objectAnimator.setDuration(600);
        objectAnimator.start();
    }

    /**
     * 配置设备列表
     */
    private void setupDeviceList(List<Device> deviceList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation keeps the devices in one row that scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyDevices.setLayoutManager(linearLayoutManager);

        // A new adapter and layout manager are set on every status load, so the row shows exactly
        // the latest device list.
        deviceAdapter = new DeviceGridAdapter(this, R.layout.store_home_device_item, deviceList);
        rcyDevices.setAdapter(deviceAdapter);

        // A tap opens the tapped device; long presses return false and are not consumed.
        deviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                onDeviceItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Reads the list from the adapter so the index matches the tapped item, then passes it with
     * the store name and id to the inherited openDeviceList.
     */
    private void onDeviceItemClick(int position) {
        List<Device> deviceList = deviceAdapter.getDatas();
        openDeviceList(deviceList, position, favorShop.getName(), favorShop.getId());
    }

    /**
     * 设备列表和无设备提示，二者只能存在一个。
     */
    private void updateDeviceListVisibility(boolean isShow) {
        // Toggles only between VISIBLE and GONE, changing each view only when it is in the
        // opposite state; a view that is INVISIBLE is left alone.
        if (isShow) {
            if (rcyDevices.getVisibility() == View.VISIBLE) {
                rcyDevices.setVisibility(View.GONE);
            }
            if (llNoDevice.getVisibility() == View.GONE) {
                llNoDevice.setVisibility(View.VISIBLE);
            }
        } else {
            if (rcyDevices.getVisibility() == View.GONE) {
                rcyDevices.setVisibility(View.VISIBLE);
            }
            if (llNoDevice.getVisibility() == View.VISIBLE) {
                llNoDevice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are acted on, so a cancelled camera, picker or crop screen does
        // nothing. Each forwarded bundle also carries a 4:3 aspect ratio.
        if (resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putInt("ASPECT_RATIO_X", 4);
            bundle.putInt("ASPECT_RATIO_Y", 3);
            switch (requestCode) {
                // A picked image goes to ImageClipActivity with the picker's path and a new
                // temp-directory output path; its result returns as REQUEST_CROP_IMAGE.
                case REQUEST_PICK_IMAGE:
                    cropImagePath = createImageFilePath(0);

                    bundle.putString("KEY_SAVED_IMAGE_PATH", cropImagePath);
                    bundle.putString("KEY_IMAGE_PATH"
                            , data.getStringExtra("RESULT_PICKER_PATH"));
                    openActivityForResultWithExtras(ImageClipActivity.class, REQUEST_CROP_IMAGE, bundle);
                    break;
                // The camera has already written to capturePath, so that path and shopId go
                // straight to PresetUploadActivity without cropping.
                case REQUEST_CAPTURE_IMAGE:
                    bundle.putString("INTENT_TAG_FILE_PATH", capturePath);
                    bundle.putInt("INTENT_TAG_SHOP_ID", shopId);
                    openActivityWithExtras(PresetUploadActivity.class, bundle);
                    break;
                // Sends the cropped file at cropImagePath to upload the same way.
                case REQUEST_CROP_IMAGE:
                    bundle.putString("INTENT_TAG_FILE_PATH", cropImagePath);
                    bundle.putInt("INTENT_TAG_SHOP_ID", shopId);
                    openActivityWithExtras(PresetUploadActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds "store_image_" plus a 14-digit local timestamp to the second, then ".jpg". Argument 0
     * puts it in the temp directory and any other value in the upload directory; two calls in the
     * same second give the same name.
     */
    @SuppressLint("SimpleDateFormat")
    private String createImageFilePath(int path) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = dateFormat.format(new Date());
        String imageFileName = "store_image_" + timeStamp + ".jpg";

        if (path == 0) {
            return Constants.StoragePaths.TEMP_DIR + imageFileName;
        } else {
            return Constants.StoragePaths.UPLOAD_DIR + imageFileName;
        }
    }
}
