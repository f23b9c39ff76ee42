/*
 * Runs a location-based sign-in screen: it follows the device's position, asks the presenter for
 * shops within searchRadius, draws them on the map, and lets the user pick a shop and submit a
 * sign with position, note and an optional captured photo. onCreateView binds the views and runs
 * initMap, which makes the map call activate. activate starts the location client, and its fixes
 * reach onLocationChanged. That method triggers loadNearbyShops, whose answer comes back through
 * showShopSignStatus, then loadDeviceScene and showSignDevice. Snapshot state (deviceId,
 * shakeCheckId, photoUrl, snapshotEnabled, canCapture) is shared by the presenter callbacks and
 * the EventBus handler. A one-second ticker drives the clock and the three-step countdown that
 * follows a successful sign.
 */
package com.dallalix.teldatro.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.wave.WaveViewButton;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceSignRequest;
import com.dallalix.teldatro.event.ShakeResult;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.NetListData4SignStatus;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.model.SignTimes;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.module.cruiseshop.CruiseSignConfig;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.result.SignDeviceSence;
import com.dallalix.teldatro.services.SignSnapshotService;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.ImageGalleryActivity;
import com.dallalix.teldatro.ui.activity.MineImActivity;
import com.dallalix.teldatro.ui.activity.QAndAActivity;
import com.dallalix.teldatro.ui.activity.ScheduleDetailActivity;
import com.dallalix.teldatro.ui.base.fragment.BaseFragment;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.contract.SignView;
import com.dallalix.teldatro.ui.fragment.presenter.SignFragmentPresenter;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.SignTypeFormatter;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.CustomMapView;
import com.dallalix.teldatro.widgets.ScrollEditText;
import com.dallalix.teldatro.widgets.pos.SplashTextView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.SystemHelper;
import com.teldatro.framework.rise.RiseNumberTextView;
import com.teldatro.framework.widgets.InputMethodLinearLayout;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the location listener for fixes, as the location source handed to the map, and as the
 * SignView that the presenter reports back to.
 */
public class SignChangeFragment extends BaseMvpFragment implements AMapLocationListener, LocationSource, SignView
{
    @Bind(R.id.ll_schedule_detail)
    LinearLayout llScheduleDetail;
    @Bind(R.id.activity_sign_change_date)
    TextView mDateTv;//时间
    @Bind(R.id.sign_change_name_nearby)
    AppCompatTextView mShopName;//门店
    @Bind(R.id.activity_sign_change_already)
    ImageView mAlready;//展示
    /**
     * Kept disabled until a shop status or a failure callback decides whether signing is possible.
     */
    @Bind(R.id.activity_sign_change_wave)
    WaveViewButton mWaveViewButton;//签到按钮
    @Bind(R.id.sign_change_layout)
    InputMethodLinearLayout mInputLayout;//根布局
    @Bind(R.id.activity_sign_change_icon)
    CircularImageView mIconIv;//头像
    @Bind(R.id.activity_sign_change_name)
    TextView mUserTv;//用户名
    @Bind(R.id.activity_sign_change_sanpshot_photo)
    ImageView mSanpshotPhoto;//抓拍成功图片
    @Bind(R.id.activity_sign_change_sanpshot)
    ImageView mSanpshot;//抓拍图标
    /**
     * Its trimmed text goes to submitSign as the sign note and is cleared after a successful sign.
     */
    @Bind(R.id.activity_sign_change_edit)
    ScrollEditText mEdit;//编辑
    /**
     * Animated up to the sign count each time showSignTimes succeeds; it starts at 0 in
     * initContent.
     */
    @Bind(R.id.activity_sign_change_signtime)
    RiseNumberTextView mSigntime;//签到次数
    @Bind(R.id.activity_sign_change_map_layout)
    RelativeLayout mMapLayout;//地图
    @Bind(R.id.activity_sign_change_signtime_layout)
    LinearLayout mSigntimeLayout;
    @Bind(R.id.activity_sign_change_mapView)
    CustomMapView mMapView;
    @Bind(R.id.activity_sign_change_location)
    ImageButton activitySignChangeLocation;//定位

    @Bind(R.id.tv_sign_title)
    TextView tvSignTitle;//签到Title
    @Bind(R.id.tv_sign_time)
    TextView tvSignTime;//签到时间
    @Bind(R.id.rl_sign)
    RelativeLayout rlSign;//签到Title布局
    @Bind(R.id.sign_change_questions)
    SplashTextView mQuestionBtn;

    /**
     * Measured in metres, because it is compared with AMapUtils.calculateLineDistance. initMap
     * replaces the default of 500 with the configured scope. The same value is the shop search
     * radius, the radius of each drawn circle and the in-range limit in onLocationChanged.
     */
    private int searchRadius = 500;//搜索范围
    private AMap map = null;
    /**
     * Set by initMap to 18 for radii up to 300 and to 15 otherwise.
     */
    private float zoomLevel = 15;
    /**
     * Given by the map in activate and cleared in deactivate; onLocationChanged ignores every fix
     * while it is null.
     */
    private LocationSource.OnLocationChangedListener locationListener;//监听器
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private AlertDialog shopDialog;
    /**
     * Changed in place with clear and addAll and never reassigned, so the marker periods and the
     * picker indices always refer to this one instance.
     */
    private List<ShopListObj> shopList = new ArrayList<>();//获取附近门店的结果集
    /**
     * Index into shopList. Shop markers carry period index + 1, so an info-window click maps back
     * here.
     */
    private int selectedShopIndex = 0;//选中的网点位置
    /**
     * Keeps -1001 until a shop is chosen, and submitSign receives whatever value it holds.
     */
    private int selectedShopId = -1001;//选中的网点id
    /**
     * -1 means no captured photo is linked. A positive id makes showSignStatus ask for the capture
     * to be linked to the new sign.
     */
    private int shakeCheckId = -1;//抓拍签到id
    private String photoUrl = "";//抓拍图片网址
    /**
     * Set to 3 by showSignStatus and decremented once per tick while isSigning is true.
     */
    private int countdown = 0;//签到倒计时
    private boolean isSigning = false;//是否正在签到中，避免签到冲突
    /**
     * Stays true until the first shop status arrives. While it is true, location failures are
     * toasted and hideSignLoading reports errors in the view.
     */
    private boolean isFirstLocation = true;
    /**
     * While true, ShakeResult events are ignored; updateSignState sets it to false only for an
     * in-range shop.
     */
    private boolean isFieldWork = true;
    private String deviceId;
    private String signTitle;
    private double latitude;//纬度
    private double longitude;//经度
    private String poiName;//精确位置名称
    private String address;//定位的详细地址
    private Marker locationMarker;//定位蓝点
    /**
     * Holds only the latest ticker. onResume creates a new one after onPause has disposed the old
     * one.
     */
    private Disposable countdownDisposable;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        // Restarts the ripple, reloads the sign count and starts a fresh ticker on every resume.
        // Location restarts only if activate has already built a client.
        super.onResume();
        mMapView.onResume();
        mWaveViewButton.start();
        ((SignFragmentPresenter)getPresenter()).loadSignTimes(this);
        startCountdown();
        if(locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        mWaveViewButton.stop();
        if(locationClient != null) {
            locationClient.stopLocation();
        }
        if(countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if(mMapView != null) {
            mMapView.onDestroy();
        }
        deactivate();

        super.onDestroy();
        if(countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // Drops any tick messages still queued, so none is handled after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what)
        {
            case 65540:
            {
                try {
                    if(isSigning) {
                        // Only values 1 to 3 are shown as countdown digits.
                        if(countdown > 0 && countdown < 4) {
                            tvSignTime.setText(String.valueOf(countdown));
                        }
                        if(countdown == 0) {
                            isSigning = false;
                            tvSignTitle.setText(signTitle);
                            mWaveViewButton.setEnabled(true);
                            tvSignTime.setText(DateUtils.getNowFormatted(DateUtils.DateStyle.HH_MM_SS));
                            mAlready.setVisibility(View.GONE);
                        }
                        // Decremented after the checks, so the zero branch runs on the tick after
                        // "1" is shown.
                        countdown--;
                    } else {
                        tvSignTime.setText(DateUtils.getNowFormatted(DateUtils.DateStyle.HH_MM_SS));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public SignFragmentPresenter newPresenter() {
        return new SignFragmentPresenter();
    }

    @Override
    protected boolean tryLazyLoad() {
        return false;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_change;
    }

    @Override
    protected void initContent()
    {
        mUserTv.setText(SessionManager.getCurrentUser().getShowName());
        String picUrl = SessionManager.getCurrentUser().getThumbUrl();
        mSanpshotPhoto.setImageResource(R.drawable.sign_zhuapai);
        if(!TextUtils.isEmpty(picUrl)) {
            Glide.with(this).load(picUrl).into(mIconIv);
        }
        mSigntime.withNumber(0).start();
        mWaveViewButton.setDuration(2000L);
        mWaveViewButton.setSpeed(800);
        mWaveViewButton.setCircleStyle(Paint.Style.STROKE);
        mWaveViewButton.setInterpolator(new AccelerateInterpolator());
        mWaveViewButton.start();//启动波纹
        // Disabled right after starting, so no sign can be sent before the shop status is known.
        mWaveViewButton.setEnabled(false);
        // Default title, restored when the countdown ends and replaced by updateSignState.
        signTitle = getString(R.string.sign_title);

        showDateAndTime();
        mInputLayout.setOnSizeChangedListenner(new InputMethodLinearLayout.OnSizeChangedListener()
        {
            @Override
            public void onSizeChanged(boolean isChanged, int width, int height)
            {
                // While the layout reports a size change, the map, counter, button, time and title
                // are hidden to leave room for the note field; they come back when the report
                // flips back.
                if (isChanged)
                {
                    mMapLayout.setVisibility(View.GONE);
                    mSigntimeLayout.setVisibility(View.GONE);
                    mWaveViewButton.setVisibility(View.GONE);
                    tvSignTime.setVisibility(View.GONE);
                    tvSignTitle.setVisibility(View.GONE);
                }
                else
                {
                    mMapLayout.setVisibility(View.VISIBLE);
                    mSigntimeLayout.setVisibility(View.VISIBLE);
                    mWaveViewButton.setVisibility(View.VISIBLE);
                    tvSignTime.setVisibility(View.VISIBLE);
                    tvSignTitle.setVisibility(View.VISIBLE);
                }
            }
        });
        // Taps on these eight views are dispatched by identity in onFastClick.
        setClickListeners(mShopName,
                activitySignChangeLocation,
                mWaveViewButton,
                mSanpshot,
                mSanpshotPhoto,
                llScheduleDetail,
                mIconIv,
                mQuestionBtn);
        // Returning false leaves every touch to the map's own handling.
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void onFastClick(View v)
    {
        if(v == llScheduleDetail) {
            Intent intent = new Intent(activity, ScheduleDetailActivity.class);
            startActivity(intent);
        }else if(v == mIconIv)//点击头像
        {
            // The user id is passed as a string.
            MineImActivity.start(getActivity(), "" + SessionManager.getCurrentUser().getId(), false);
        }else if(v == mShopName)//点击选择附近网点
        {
            showShopPicker();
        }else if(v == activitySignChangeLocation)
        {
            // After location permission is denied no client exists, so this button does nothing.
            if(locationClient != null)
            {
                locationClient.startLocation();
            }
        }else if(v == mWaveViewButton)//签到按钮点击
        {
            // Disabled before submitting so a second tap cannot send a second sign. It is
            // re-enabled by showSignLoading, by the countdown reaching 0, or by a shop status
            // while not signing.
            mWaveViewButton.setEnabled(false);
            ((SignFragmentPresenter)getPresenter()).submitSign(getActivity(),
                    this,
                    poiName,
                    address,
                    longitude + "",
                    latitude + "",
                    mEdit.getText().toString().trim(),
                    shakeCheckId,
                    selectedShopId,
                    photoUrl);
        }else if(v == mSanpshot)//抓拍签到
        {
            // Whether the tap captures through the device or picks from the gallery depends on
            // canCapture.
            requestSnapshot();
        }else if(v == mSanpshotPhoto)//抓拍图片展示
        {
            // With no photo URL the tap is ignored. Otherwise the gallery opens with a one-item
            // list at position 0 and downloading turned off.
            if(!TextUtils.isEmpty(photoUrl)) {
                Intent intent = new Intent(activity, ImageGalleryActivity.class);
                intent.putExtra("INTENT_IMAGE_POS", 0);
                intent.putExtra("DownLoad", false);
                List<String> list = new ArrayList<>();
                list.add(photoUrl);
                intent.putStringArrayListExtra("INTENT_IMAGE_TAG",(ArrayList<String>)list);
                startActivity(intent);
            }
        }else if(v == mQuestionBtn) {
            AppNavigator.startActivity(getActivity(), QAndAActivity.class);
        }
    }

    /**
     * 弹出日程表
     */
    private void showScheduleDialog() {
        ScheduleDialogFragment dialog = ScheduleDialogFragment.newInstance(new ScheduleDialogFragment.ScheduleCallback() {
            @Override
            public void onScheduleChanged() {

            }
        });
        dialog.setCancelable(true);
        dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * 显示时间日期
     */
    private void showDateAndTime()
    {
        // Weekday name in the device's default locale, appended after the date.
        SimpleDateFormat mWeekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        String date = DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD);
        mDateTv.setText(DateUtils.toDayHtml(BaseApplication.getAppContext(), date, " " + mWeekFormat.format(new Date())));
        tvSignTime.setText(DateUtils.getNowFormatted(DateUtils.DateStyle.HH_MM_SS));
    }

    private void initMap() {
        // Example: a scope of 300 gives zoom 18; a scope of 500 gives zoom 15.
        this.searchRadius = CruiseSignConfig.getSignScope2(getContext().getApplicationContext());//获取签到范围
        if(searchRadius <= 300) {//根据范围缩放地图
            zoomLevel = 18;
        }else {
            zoomLevel = 15;
        }
        map.invalidate();
        // Registers this fragment as the map's location source, so the map hands it the listener
        // in activate and calls deactivate later.
        map.setLocationSource(this);
        map.getUiSettings().setAllGesturesEnabled(true);//显示手势控制
        map.getUiSettings().setMyLocationButtonEnabled(false);//设置是否显示定位按钮
        map.getUiSettings().setZoomControlsEnabled(false);//不显示缩放按钮
        map.setMyLocationEnabled(true);//显示定位层并且可以触发定位
        map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));//缩放地图
        map.getUiSettings().setLogoPosition(2);
        map.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Period acts as a tag: 0 is the location marker, and a shop marker holds its
                // index + 1. Example: period 3 selects shopList index 2.
                if(marker.getPeriod() > 0) {//非定位锚点
                    selectedShopIndex = marker.getPeriod() - 1;
                    mShopName.setText(Html.fromHtml(shopList.get(selectedShopIndex).getName() + "<p><u>" + activity.getString(R.string.change) + "</u></p>"));
                    // The device scene is reloaded only when the shop id actually changes.
                    if(selectedShopId != shopList.get(selectedShopIndex).getId()) {
                        selectedShopId = shopList.get(selectedShopIndex).getId();
                        ((SignFragmentPresenter) getPresenter()).loadDeviceScene(SignChangeFragment.this, selectedShopId);
                    }
                }
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {
        LocationSource.OnLocationChangedListener locationChanged = LocationSource.OnLocationChangedListener.class.cast(locationListener);
        try
        {
            if (locationChanged != null && aMapLocation != null)
            {
                if (aMapLocation.getErrorCode() == 0)
                {
                    this.poiName = aMapLocation.getPoiName();
                    this.address = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum();
                    // Fixes with unchanged coordinates, which can repeat every 4 s, skip all map
                    // work after the first fix.
                    if (isFirstLocation || latitude != aMapLocation.getLatitude() || longitude != aMapLocation.getLongitude()) {// 缓存坐标
                        // 当前定位经纬度
                        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        // 初始定位成功加载附近网点
                        if (!isFirstLocation && !CollectionUtils.isEmpty(shopList) &&
                                (CollectionUtils.isEmpty(shopList) || isWithinRadius(new LatLng(
                                Double.parseDouble(shopList.get(selectedShopIndex).getLatitude()),
                                Double.parseDouble(shopList.get(selectedShopIndex).getLongitude())), latLng, this.searchRadius))) {// 如果不在此网点签到范围内重新loadShopSignStatus,否则只更新定位蓝点的位置
                            // Reached only after the first status, with shops loaded and the fix
                            // within searchRadius of the selected shop. Example with radius 500: a
                            // shop 200 m away keeps the list and only the old marker is removed;
                            // at 600 m the else branch reloads nearby shops.
                            if (locationMarker != null) {
                                locationMarker.remove();
                            }
                        } else {
                            ((SignFragmentPresenter) getPresenter()).loadNearbyShops(this, aMapLocation.getLatitude(), aMapLocation.getLongitude(), this.searchRadius);
                            // Clearing removes every marker and circle; the shops are drawn again
                            // by addShopMarkers when the new status arrives.
                            map.clear();
                        }
                        // Stored after the comparison above, so the next fix is compared with this
                        // one.
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                        // Period 0 tags this as the location marker, which info-window clicks
                        // ignore.
                        locationMarker = map.addMarker(new MarkerOptions().anchor(0.5f,0.5f)
                                .title(getString(R.string.shop_choose_location))
                                .snippet(address)
                                .period(0)
                                .icon(BitmapDescriptorFactory
                                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sign_location)))
                                .position(new LatLng(latitude, longitude)));
                        locationMarker.showInfoWindow();
                        // Keeps the current zoom and pans over 200 ms.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), map.getCameraPosition().zoom), 200, null);
                    }
                }
                else
                {
                    // Later failures are only reported, so the user is not toasted every 4 s.
                    if(isFirstLocation) {
                        ToastUtils.showToast(getActivity(), R.string.sign_location_failed, Toast.LENGTH_LONG);
                    }
                    String errText = "location fail," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                    CrashReportUtil.reportException(new Throwable(errText));
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            CrashReportUtil.reportException(e);
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener)
    {
        this.locationListener = onLocationChangedListener;

        checkAndRequestPermissions(activity.getString(R.string.request_access_location), new BaseFragment.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (locationClient == null)
                {
                    locationClient = new AMapLocationClient(BaseApplication.getAppContext());
                }
                locationOption = new AMapLocationClientOption();
                locationOption.setGpsFirst(true);
                locationOption.setNeedAddress(true);
                locationOption.setMockEnable(false);//关闭模拟位置
                locationClient.setLocationListener(SignChangeFragment.this);
                locationOption.setInterval(4000);
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
            }

            @Override
            public void onPermissionDenied() {
                ToastUtils.showToast(activity,R.string.you_prohibit_open_positioning,Toast.LENGTH_LONG);
                mShopName.setEnabled(false);
                mShopName.setText(R.string.you_prohibit_open_positioning);
            }
        }, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void deactivate()
    {
        this.locationListener = null;
        if(locationClient != null)
        {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 抓拍
     */
    private void requestSnapshot() {
        if(!canCapture) {

            checkAndRequestPermissions(activity.getString(R.string.access_photos_albums_r_w_permissions), new BaseFragment.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    GalleryHelper.openGallery(new GalleryPicker.ResultCallback() {
                        @Override
                        public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
                            // The first picked path becomes the photo. shakeCheckId is reset so
                            // the sign carries this path instead of linking a device capture.
                            photoUrl = resultList.get(0).getPath();
                            ImageLoader.loadBlurImageWithPlaceholder(getActivity(), photoUrl, R.drawable.sign_zhuapai, mSanpshotPhoto);
                            shakeCheckId = -1;
                            mSanpshotPhoto.setClickable(true);
                        }

                        @Override
                        public void onHandlerFailure(int requestCode, String errorMsg) {

                        }
                    });
                }

                @Override
                public void onPermissionDenied() {
                    ToastUtils.showToast(activity, R.string.no_permission_pictures_r_w, Toast.LENGTH_LONG);
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else {
            startSnapshotService();
        }
    }

    /**
     * 签到文字倒计时
     */
    private void startCountdown() {
        // Ticks once per second on the io scheduler and drops ticks it cannot deliver. Each tick
        // only sends a message to the handler, and only while the activity is alive and on top, so
        // the views are changed in onHandleMessage and not on this thread.
        countdownDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onTick((Long)o);
                    }

                    public void onTick(@NonNull Long tick) throws Exception {
                        if (activity != null && !activity.isFinishing() && SystemHelper.isTopActivity(activity)) {
                            handler.sendEmptyMessage(65540);
                        }
                    }
                });
    }

    /**
     * 显示签网点列表
     */
    private void showShopPicker() {
        // Does nothing with an empty shop list. The current index is pre-checked in the
        // single-choice list.
        if(!CollectionUtils.isEmpty(shopList)) {
            int size = shopList.size();
            String[] items = new String[size];
            for(int i = 0; i < size; i++) {
                items[i] = shopList.get(i).getName();
            }
            shopDialog = new AlertDialog
                    .Builder(activity)
                    .setSingleChoiceItems(items, selectedShopIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Switching shops clears the photo, turns snapshots off, cancels any
                            // pending snapshot request and shows the busy icon until
                            // showSignDevice reports the new shop's device.
                            if(selectedShopIndex != which) {
                                selectedShopIndex = which;
                                selectedShopId = shopList.get(selectedShopIndex).getId();
                                mShopName.setText(Html.fromHtml(shopList.get(selectedShopIndex).getName() + "<p><u>" + activity.getString(R.string.change) + "</u></p>"));

                                //切换门店清空抓拍信息
                                clearSnapshotPhoto();
                                snapshotEnabled = false;
                                HttpClient.cancel(ApiConfig.getInstance().getBaseUrl() + "snapshot.action");
                                mSanpshot.setEnabled(false);
                                mSanpshot.setImageResource(R.drawable.qd_zzzp);

                                ((SignFragmentPresenter) getPresenter()).loadDeviceScene(SignChangeFragment.this, selectedShopId);
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();
            shopDialog.show();
            // Lists longer than six items are capped at half the screen height; for example, 1920
            // px gives 960 px.
            if(size > 6) {
                if(shopDialog.getWindow() != null) {
                    WindowManager.LayoutParams p = shopDialog.getWindow().getAttributes();

                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenHeight = metrics.heightPixels;
                    p.height = screenHeight / 2;
                    p.gravity = Gravity.CENTER;
                    shopDialog.getWindow().setAttributes(p);
                }
            }
        }
    }

    /**
     * Turned off whenever the shop has no device, the shop changes or the sign result fails. While
     * off, ShakeResult events, onSignComplete and showSignFailure leave the capture icon alone.
     */
    private boolean snapshotEnabled = true;

    /**
     * Used when no snapshot device applies. Setting canCapture to false routes the next capture
     * tap to the gallery, and the icon is re-enabled with the camera image.
     */
    private void resetSnapshotState() {
        deviceId = "";
        canCapture = false;
        mSanpshot.setEnabled(true);
        mSanpshot.setImageResource(R.drawable.qd_camera);
    }

    /**
     * The view check matters because this can run while the views are being unbound.
     */
    private void clearSnapshotPhoto() {
        photoUrl = "";
        shakeCheckId = -1;
        if(mSanpshotPhoto != null) {
            mSanpshotPhoto.setImageResource(R.drawable.sign_zhuapai);
        }
    }

    private void updateSignState(boolean currentShopInRange, int signStatus) {
        // Skipped while signing, so a status arriving mid-countdown cannot replace the countdown
        // title or colours. In range: the title comes from SignTypeFormatter, the tag type is 0,
        // and the colour is blue for status 2 and yellow otherwise. Out of range: purple, the
        // field-work title and tag type 1.
        if(!isSigning) {//只在非签到过程中，才可以根据策略，切换签到状态
            if(currentShopInRange) {//站内签到
                isFieldWork = false;
                signTitle = SignTypeFormatter.format(signStatus);
                mWaveViewButton.setWaveTagType(0);
                if (signStatus == 2) {//蓝色
                    mWaveViewButton.setButtonColor(R.color.main_blue);
                    mWaveViewButton.setCircleColor(R.color.main_blue);
                } else {//橙色
                    mWaveViewButton.setButtonColor(R.color.main_text_yellow_color);
                    mWaveViewButton.setCircleColor(R.color.main_text_yellow_color);
                }
            }else {//站外签到
                isFieldWork = true;
                mWaveViewButton.setWaveTagType(1);
                mWaveViewButton.setButtonColor(R.color.main_purple);
                mWaveViewButton.setCircleColor(R.color.main_purple);
                signTitle = getString(R.string.sign_field_work);
            }
            tvSignTitle.setText(signTitle);
        }
    }

    /**
     * 画门店标记及签到范围
     */
    public void addShopMarkers() {
        // Each shop gets a marker tagged with period i + 1 and a faint circle of radius
        // searchRadius. Coordinates arrive as strings and are parsed here.
        for(int i = 0; i < shopList.size(); i++) {
            ShopListObj shop = shopList.get(i);
            map.addMarker(new MarkerOptions()
                    .anchor(0.5f,0.5f)
                    .title(shop.getName())
                    .snippet(shop.getAddress())
                    .period(i + 1)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.annotation)))
                    .position(new LatLng(Double.valueOf(shop.getLatitude()),Double.valueOf(shop.getLongitude()))));
            /**
             * 门店签到范围
             */
            map.addCircle(new CircleOptions().center(new LatLng(Double.valueOf(shop.getLatitude()), Double.valueOf(shop.getLongitude())))
                    .radius(this.searchRadius)
                    .fillColor(Color.argb(20, 53, 168, 206))
                    .strokeColor(Color.argb(20, 53, 168, 206))
                    .strokeWidth(0));
        }
    }

    private boolean isWithinRadius(LatLng latLng1, LatLng latLng2, float radius) {
        // Strict comparison: at exactly 500 m with a radius of 500 the point counts as outside.
        float distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
        return distance < radius;
    }

    private void startSnapshotService() {
        // A running service receives a type 0 request for deviceId over EventBus. Otherwise the
        // service is started with the device id and the user's token. Without a current user
        // nothing happens.
        if(ServiceUtils.isServiceRunning(getActivity(), "SignSnapshotService")) {//如果服务正在运行，发送消息;否则启动抓拍服务
            EventBus.getDefault().post(new DeviceSignRequest(0, deviceId));
        }else {
            User user = SessionManager.getCurrentUser();
            if(user != null) {
                Intent intent = new Intent(getActivity(), SignSnapshotService.class);
                intent.putExtra("id", deviceId);
                intent.putExtra("tab_message",user.getToken());
                ServiceUtils.startService(getActivity(), intent);
            }
        }
    }

    //签到成功
    @Override
    public void showSignStatus(int snapShotAndPic, String signId) {
        // Only value 1 posts a request: a linked capture (shakeCheckId > 0) is attached to signId
        // as type 2, otherwise a type 1 request is posted if snapshots are on. Any other value
        // posts nothing.
        switch (snapShotAndPic) {
            case 1:
                if(shakeCheckId > 0) {//关联图片
                    EventBus.getDefault().post(new DeviceSignRequest(2, deviceId, signId));
                }else {
                    if (snapshotEnabled){//抓拍有效
                        EventBus.getDefault().post(new DeviceSignRequest(1, deviceId, signId, null));
                    }
                }
                break;
        }
        mEdit.setText("");
        mAlready.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Landing).duration(200).playOn(mAlready);
        ((SignFragmentPresenter)getPresenter()).loadSignTimes(this);

        // Starts the countdown that onHandleMessage plays out. The button stays disabled from the
        // tap until the countdown reaches 0.
        isSigning = true;
        countdown = 3;
    }

    //签到失败
    @Override
    public void showSignLoading() {
        // Shows the failure toast and re-enables the button that the tap disabled, so the user can
        // try again.
        com.teldatro.framework.util.ToastUtils.show(BaseApplication.getAppContext(), getString(R.string.sign_failed_error));
        mWaveViewButton.setEnabled(true);
    }

    @Override
    public void showShopSignStatus(BaseNetData<NetListData4SignStatus<ShopListObj>> data) {
        // Cleared at once, before the main-thread hop, so hideSignLoading stops reporting errors
        // in the view from now on. Flowable.just only carries the work onto the main thread.
        isFirstLocation = false;
        Flowable.just(isFirstLocation)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleShopSignStatus((Boolean)o);
                    }

                    public void handleShopSignStatus(Boolean result) throws Exception {
                        // A bad result or missing data skips straight to the failure tail below:
                        // the picker is disabled and field-work state is set.
                        if(data != null && data.getData() != null && StringUtils.isOk(data.getResult())) {
                            List<ShopListObj> shopList = data.getData().getData();
                            if(!CollectionUtils.isEmpty(SignChangeFragment.this.shopList) && !CollectionUtils.isEmpty(shopList)) {
                                int mShopPosition = findShopIndex(SignChangeFragment.this.shopList, shopList);
                                // Example: the selected id 42 was at index 0 and the new ids are
                                // [7, 42], so the selection moves to index 1. The list is replaced
                                // and the method returns, leaving the title and button as they
                                // were.
                                if(mShopPosition > -1) {//请求到多家门店，已选中门店在签到范围内
                                    SignChangeFragment.this.shopList.clear();
                                    if (!CollectionUtils.isEmpty(shopList)) {
                                        SignChangeFragment.this.shopList.addAll(shopList);
                                    }
                                    //已选中门店不变
                                    selectedShopIndex = mShopPosition;
                                    return;
                                }
                            }
                            //当前不存在匹配的门店或未初始化，初始化为列表第一个
                            SignChangeFragment.this.shopList.clear();
                            if(!CollectionUtils.isEmpty(shopList)) {
                                SignChangeFragment.this.shopList.addAll(shopList);
                            }

                            if(!CollectionUtils.isEmpty(SignChangeFragment.this.shopList)) {
                                mShopName.setEnabled(true);
                                selectedShopIndex = 0;
                                mShopName.setText(Html.fromHtml(SignChangeFragment.this.shopList.get(selectedShopIndex).getName() + "<p><u>" + activity.getString(R.string.change) + "</u></p>"));
                                selectedShopId = SignChangeFragment.this.shopList.get(selectedShopIndex).getId();
                                ((SignFragmentPresenter) getPresenter()).loadDeviceScene(SignChangeFragment.this, SignChangeFragment.this.selectedShopId);

                                // The button is enabled here only when not signing, so an arriving
                                // status cannot cut the countdown short.
                                addShopMarkers();
                                if(!isSigning) {
                                    mWaveViewButton.setEnabled(true);
                                }
                                updateSignState(true,data.getData().signState);
                                return;
                            }else {
                                // An empty result clears the device state and then falls through
                                // to the failure tail.
                                resetSnapshotState();
                            }
                        }
                        if(!isSigning) {
                            mWaveViewButton.setEnabled(true);
                        }
                        mShopName.setEnabled(false);
                        mShopName.setText(R.string.sign_shop_nearby_failed);

                        updateSignState(false, -1);
                    }
                });
    }

    private int findShopIndex(List<ShopListObj> oldList, List<ShopListObj> newList) {
        // Relies on selectedShopIndex being valid in oldList; the caller only calls this with both
        // lists non-empty. Returns the first matching index, or -1.
        int oldId = oldList.get(selectedShopIndex).getId();
        int result = -1;
        for(int i = 0; i < newList.size(); i++) {
            if(oldId == newList.get(i).getId()) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void hideSignLoading() {
        /**
         * 首次进入界面失败以后才在View层提示
         */
        if(isFirstLocation) {
            mShopName.setEnabled(false);
            mShopName.setText(R.string.shop_search_message_error);
            mWaveViewButton.setEnabled(false);

            updateSignState(false, -1);
        }
    }

    /**
     * 获取门店抓拍设备
     */
    @Override
    public void showSignDevice(SignDeviceSence responseData) {
        // With a device: snapshots are turned on, the device id is kept, any photo is cleared, the
        // busy icon is shown and the service is started or signalled. Without one: snapshots are
        // turned off, the pending snapshot request is cancelled and the gallery route is restored.
        if(responseData != null && responseData.getDevice() != null) {
            snapshotEnabled = true;
            deviceId = responseData.getDevice().getId();
            shakeCheckId = -1;
            photoUrl = "";
            mSanpshotPhoto.setImageResource(R.drawable.sign_zhuapai);
            mSanpshot.setEnabled(false);
            mSanpshot.setImageResource(R.drawable.qd_zzzp);
            startSnapshotService();
        }else {
            snapshotEnabled = false;
            HttpClient.cancel(ApiConfig.getInstance().getBaseUrl() + "snapshot.action");

            resetSnapshotState();
        }
    }

    @Override
    public void showSignResult(String failureCode, String msg) {
        // Turns snapshots off and drops the device id, so later capture events and completion
        // callbacks leave the icon unchanged.
        snapshotEnabled = false;
        HttpClient.cancel(ApiConfig.getInstance().getBaseUrl() + "snapshot.action");

        ToastUtils.showToast(activity, msg);
        deviceId = "";
    }

    /**
     * 获取签到次数
     */
    @Override
    public void showSignTimes(ApiResult<SignTimes> responseData) {
        // Only status 24577 updates the counter; any other status toasts the server message.
        if(responseData.getStatusCode() == 24577) {
            SignTimes mSignTimes = responseData.getResponseEntity().getData();
            if(mSignTimes != null && mSigntime != null) {
                mSigntime.withNumber(Integer.valueOf(mSignTimes.getSignNum())).setDuration(800L).start();
            }
        } else {
            ToastUtils.showToast(activity, responseData.getResponseEntity().getMessage());
        }
    }

    @Override
    public void showSignError(int failureCode, String msg) {
        // Always shows the same generic failure text; msg is not used.
        ToastUtils.showToast(activity, getString(R.string.sign_failed_error));
    }

    /**
     * Set to true again by every capture outcome, and to false only by resetSnapshotState.
     */
    private boolean canCapture = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShakeResult result) {
        // Events are handled only while snapshots are on and the sign is in range. Action 0 shows
        // the busy icon. Action 1 stores the capture id and URL, shows a blurred preview and
        // enables retaking. Action 2 toasts the failure and enables retaking. Other action types
        // are ignored.
        if(result != null && snapshotEnabled && !isFieldWork) {//非站外签到
            switch (result.getActionType()) {
                case 0:
                    mSanpshot.setEnabled(false);
                    mSanpshot.setImageResource(R.drawable.qd_zzzp);
                    break;
                case 1:
                    ShakeCheckEntity entity = result.getShakeCheck();
                    shakeCheckId = entity.getId();
                    photoUrl = entity.getUrl();
                    ImageLoader.loadBlurImageWithPlaceholder(activity, photoUrl, R.drawable.sign_zhuapai, mSanpshotPhoto);
                    mSanpshot.setEnabled(true);
                    mSanpshot.setImageResource(R.drawable.qd_cczp);
                    mSanpshotPhoto.setClickable(true);
                    canCapture = true;
                    break;
                case 2:
                    ToastUtils.showToast(activity, R.string.sign_capture_failed, Toast.LENGTH_LONG);
                    mSanpshot.setEnabled(true);
                    mSanpshot.setImageResource(R.drawable.qd_cczp);
                    canCapture = true;
                    break;
            }
        }
    }

    @Override
    public void showShakeCheck(ApiResult<ShakeCheckEntity> responseData) {
        // 24578 toasts a capture failure and 24577 stores the capture as action 1 does. Either
        // way, and for any other status, canCapture ends up true.
        if(responseData.getStatusCode() == 24578) {
            ToastUtils.showToast(activity, R.string.sign_capture_failed, Toast.LENGTH_LONG);

            mSanpshot.setEnabled(true);
            mSanpshot.setImageResource(R.drawable.qd_cczp);
        }else if(responseData.getStatusCode() == 24577) {
            ShakeCheckEntity entity = responseData.getResponseEntity().getData();
            shakeCheckId = entity.getId();
            photoUrl = entity.getUrl();
            ImageLoader.loadBlurImageWithPlaceholder(activity, photoUrl, R.drawable.sign_zhuapai, mSanpshotPhoto);
            mSanpshot.setEnabled(true);
            mSanpshot.setImageResource(R.drawable.qd_cczp);
            mSanpshotPhoto.setClickable(true);
        }
        canCapture = true;
    }

    @Override
    public void onSignComplete() {
        // After a completed sign the capture icon is greyed out, but only while snapshots are on.
        if(snapshotEnabled) {//摇一摇按钮置灰
            mSanpshot.setEnabled(false);
            mSanpshot.setImageResource(R.drawable.qd_zzzp);
        }
    }

    @Override
    public void showSignFailure(int failureCode, String msg) {
        // After a failure the capture icon is re-enabled, but only while snapshots are on.
        if(snapshotEnabled) {
            mSanpshot.setEnabled(true);
            mSanpshot.setImageResource(R.drawable.qd_cczp);
            canCapture = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound before anything below touches mMapView.
        ButterKnife.bind(this, rootView);
        //必须要写
        mMapView.onCreate(savedInstanceState);
        // onDestroyView destroys the map and clears map, so each new view runs initMap again.
        if(map == null) {
            map = mMapView.getMap();
            initMap();
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // After destroying the map view and setting map to null, unbind clears every bound field,
        // so later lifecycle callbacks must treat them as possibly null.
        super.onDestroyView();
        if(mMapView != null) {
            mMapView.onDestroy();
        }
        map = null;
        ButterKnife.unbind(this);
    }

}
