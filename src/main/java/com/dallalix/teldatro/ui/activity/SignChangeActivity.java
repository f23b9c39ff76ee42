/*
 * Runs the sign-in screen: it shows the user's position on an AMap map, finds nearby shops, gets a
 * camera snapshot or a gallery image, and posts the sign-in with the chosen shop, note and
 * picture. Location fixes arrive in onLocationChanged, which decides whether to call
 * loadNearbyShops. A good shop list selects the first shop and calls loadCheckinConfig, which runs
 * takeSnapshot when the shop has a device and otherwise switches the snapshot button to gallery
 * picking. Shared fields such as mShopList, mShopPosition, mShopId, mPicsId and mSnapshotPath
 * carry this state into submitSign. Two RxJava timers post messages to handler, and
 * onHandleMessage uses them to tick the clock and run the post-submit countdown on the button.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.wave.WaveViewButton;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.model.SignTimes;
import com.dallalix.teldatro.module.cruiseshop.CruiseSignConfig;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.result.SignDeviceSence;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.EditableUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.ScrollEditText;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.rise.RiseNumberTextView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.widgets.InputMethodLinearLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * As LocationSource, the map calls activate and deactivate to start and stop fixes. As
 * AMapLocationListener, it receives each fix from the location client in onLocationChanged.
 */
public class SignChangeActivity extends ToolbarActivity implements LocationSource, AMapLocationListener{

    /**
     * These view fields are filled by SignChangeActivity$$ViewBinder and set back to null by its
     * unbind, which is why several async callbacks below check them for null.
     */
    @Bind(R.id.activity_sign_change_mapView)
    MapView mMapView;

    @Bind(R.id.activity_sign_change_time)
    TextView mTimeTv;
    @Bind(R.id.activity_sign_change_date)
    TextView mDateTv;

    @Bind(R.id.sign_change_name_nearby)
    AppCompatTextView mShopName;
    @Bind(R.id.activity_sign_change_already)
    ImageView mAlready;
    @Bind(R.id.activity_sign_change_wave)
    WaveViewButton mWaveViewButton;
    @Bind(R.id.sign_change_layout)
    InputMethodLinearLayout mInputLayout;
    @Bind(R.id.activity_sign_change_icon)
    CircularImageView mIconIv;
    @Bind(R.id.activity_sign_change_name)
    TextView mUserTv;
    @Bind(R.id.activity_sign_change_sanpshot_photo)
    ImageView mSanpshotPhoto;

    @Bind(R.id.activity_sign_change_sanpshot)
    ImageView mSanpshot;
    @Bind(R.id.activity_sign_change_edit)
    ScrollEditText mEdit;

    @Bind(R.id.activity_sign_change_signtime)
    RiseNumberTextView mSigntime;
    @Bind(R.id.activity_sign_change_map_layout)
    RelativeLayout mMapLayout;
    @Bind(R.id.activity_sign_change_signtime_layout)
    LinearLayout mSigntimeLayout;

    @Bind(R.id.sign_change_name_nearby_change)
    AppCompatTextView mShopNameChange;


    /**
     * Besides logging, this name is compared with the top activity's class name in
     * startClockTimer.
     */
    private final String TAG = SignChangeActivity.class.getSimpleName();

    // 签到范围半径
    private int mSignRadius = 500;
    /**
     * Stays null until initMap reads it from mMapView; the null check there makes setupMap run
     * only once.
     */
    private AMap mAMap = null;
    /**
     * Set by activate and cleared by deactivate. onLocationChanged ignores every fix while it is
     * null.
     */
    private OnLocationChangedListener mLocationChangedListener;
    /**
     * Created only in activate after location permission is granted, and set back to null by
     * deactivate, so every other use checks for null first.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    // 定位后，显示一个大头针
    private Marker mLocationMarker;
    // 最适合的默认地图放大倍数
    private float mZoomLevel = 15;
    // 地址描述
    private String mPoiName, mAddress;
    // 经纬度
    private double mLatitude, mLongitude;
    // 切换商家弹框
    private android.support.v7.app.AlertDialog mShopDialog;
    // 附近商家数据
    private List<ShopListObj> mShopList = new ArrayList<>();
    // 当前选中商家在列表中的位置
    private int mShopPosition = 0;
    // 签到传递的商家 id
    private int mShopId = -1001;
    // 抓拍图片的 id
    private int mPicsId = -1;
    // 每秒刷新当前时间（设备时间）
    private Disposable mClockDisposable;
    // 抓拍摄像头的 id
    private String mDeviceId;
    // 签到按钮的文字
    private String mSignButtonText;

    // 抓拍图片地址
    private String mSnapshotPath;
    /**
     * Holds the post-submit countdown subscription so onDestroy can dispose it.
     */
    private Disposable mCountdownDisposable;
    // 倒计时
    private int mCountdown = 3;
    // 是否可通过摄像头抓拍
    private boolean mSnapshotEnabled = true;
    // 是否正在倒计时
    private boolean mCountingDown = false;
    // 是否尚未成功获取附近商家
    private boolean mNearbyNotLoaded = true;
    // 是否为外勤签到
    private boolean mFieldWork = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs its own onCreate with the saved state before initMap calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        initMap();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        mWaveViewButton.start();
        // The sign count is fetched again each time the screen returns, for example after the
        // detail screen opened from the menu.
        loadSignTimes();
        // Each resume starts a new clock subscription; onPause disposes it, so only one runs at a
        // time.
        startClockTimer();
        // 定位地图
        if (mLocationClient != null){
            // Location is restarted here only if activate already built the client; onPause stops
            // it.
            mLocationClient.startLocation();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        mWaveViewButton.stop();

        if (mLocationClient != null){
            mLocationClient.stopLocation();
        }
        // The clock stops while the screen is hidden and is restarted by onResume.
        if (mClockDisposable != null){
            mClockDisposable.dispose();
        }
        // 定位地图
        if (mLocationClient != null){
            mLocationClient.stopLocation();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        // The map is destroyed first, then deactivate stops and destroys the location client; the
        // timers and queued messages are cleared after the base class.
        mMapView.onDestroy();
        deactivate();
        super.onDestroy();
        if (mClockDisposable != null){
            mClockDisposable.dispose();
        }
        if (mCountdownDisposable != null){
            mCountdownDisposable.dispose();
        }
        // Drops any clock or countdown message already queued, so onHandleMessage does not run
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化地图并实现定位
     */
    private void initMap() {
        // The map is fetched and configured only once, even if initMap runs again.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setupMap();
        }
        updateTimeDisplay();
    }
    /**
     * 更新时间显示控件
     */
    private void updateTimeDisplay() {
        // "EEEE" gives the full weekday name in the device locale. It is appended after a space to
        // today's date for DateUtils.toDayHtml.
        SimpleDateFormat mWeekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        String date = DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD);
        mDateTv.setText(DateUtils.toDayHtml(SignChangeActivity.this, date, " " + mWeekFormat.format(new Date())));
        mTimeTv.setText(DateUtils.getNowFormatted(DateUtils.DateStyle.HH_MM_SS));
        // 修改商家名称下面的下划线
        mShopNameChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be switched back on afterwards.
        mShopNameChange.getPaint().setAntiAlias(true);
    }
    /**
     * 设置初始化用户的地图配置信息
     */
    private void setupMap() {
        // 签到范围半径
        mSignRadius = CruiseSignConfig.getSignScope2(getApplicationContext());
        // A small sign radius gets a closer zoom: a radius of 250 gives level 18, while 500 keeps
        // level 15.
        if (mSignRadius <= 300) {
            mZoomLevel = 18;
        } else {
            mZoomLevel = 15;
        }
        // 地图刷新
        mAMap.invalidate();
        // 设置定位监听
        mAMap.setLocationSource(this);
        // 开启所有手势
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        // 隐藏定位按钮
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 隐藏缩放按钮
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // 显示系统定位小蓝点
        mAMap.setMyLocationEnabled(true);
        // 调整地图初始化显示大小
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(mZoomLevel));
        // 修改地图上 Logo 显示的位置
        mAMap.getUiSettings().setLogoPosition(2);
        // 注册地图的标签点击事件（可获取对应的商家信息）
        mAMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Period 0 marks the user's own marker, so taps on it are ignored. Shop markers
                // carry their list index plus one: a marker with period 3 selects mShopList index
                // 2, which becomes the current shop id and name, and its check-in config is
                // loaded.
                if (marker.getPeriod() > 0) {
                    // 标签 0 号位置为用户当前定位位置
                    mShopPosition = marker.getPeriod() - 1;
                    mShopId = mShopList.get(mShopPosition).getId();
                    mShopName.setText(mShopList.get(mShopPosition).getName());
                    loadCheckinConfig(mShopId);
                }
            }
        });
    }


    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what){
            // Sent once a second by startClockTimer while this screen is on top; it only refreshes
            // the time text.
            case 65540:
                // The view may already be cleared by unbind when a late message arrives.
                if (mTimeTv != null){
                    mTimeTv.setText(DateUtils.getNowFormatted(DateUtils.DateStyle.HH_MM_SS));
                }
                break;
            case 4096:
                // Sent by startCountdown; ticks before mCountingDown is set do nothing. With
                // mCountdown starting at 3, the four ticks show 3, 2, 1 and 0. The decrement after
                // showing 0 reaches -1 and ends the countdown.
                if (mCountingDown ){
                    if (mWaveViewButton != null){
                        mWaveViewButton.setText("" + mCountdown);
                        mCountdown --;
                        if (mCountdown == -1){
                            mCountingDown = false;
                            mWaveViewButton.setText(mSignButtonText);
                            // submitSign disabled the button. It is enabled again only here, once
                            // the countdown finishes, restoring the saved button text and hiding
                            // the done mark.
                            mWaveViewButton.setEnabled(true);
                            if (mAlready != null){
                                mAlready.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initView() {
        // 监听键盘弹出收起动作
        mInputLayout.setOnSizeChangedListenner(new InputMethodLinearLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(boolean sizeChange, int w, int h) {
                // When the layout reports a size change, the map, the sign-count row and the
                // button are hidden, leaving room for the note input. They come back when it
                // reports none.
                if (sizeChange) {
                    mMapLayout.setVisibility(View.GONE);
                    mSigntimeLayout.setVisibility(View.GONE);
                    mWaveViewButton.setVisibility(View.GONE);
                } else {
                    mMapLayout.setVisibility(View.VISIBLE);
                    mSigntimeLayout.setVisibility(View.VISIBLE);
                    mWaveViewButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType event) {

    }

    @Override
    protected void initData() {
        setTitle(R.string.sign_title);
        // 用户名
        mUserTv.setText(getCurrentUser().getShowName());
        // 用户头像
        String picUrl = getCurrentUser().getThumbUrl();
        // The placeholder stays until a snapshot or gallery image replaces it, and resetSnapshot
        // puts it back.
        mSanpshotPhoto.setImageResource(R.drawable.sign_zhuapai);
        // The avatar is loaded only for a non-empty URL; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(picUrl)) {
            Glide.with(this).load(picUrl).into(mIconIv);
        }
        // 签到计数初始化
        mSigntime.withNumber(0).start();
        // 水波按钮基础设置
        mWaveViewButton.setDuration(2000);
        // Animation settings for the wave button; onResume and onPause start and stop it again.
        mWaveViewButton.setSpeed(1000);
        mWaveViewButton.setInterpolator(new AccelerateInterpolator());
        mWaveViewButton.start();
        // 签到按钮默认文字
        mSignButtonText = getString(R.string.sign_title);
    }

    /**
     * 主要的签到操作（点击事件集中处理）
     * @param view 被点击的控件
     */
    @OnClick({R.id.activity_sign_change_location, R.id.activity_sign_change_sanpshot, R.id.activity_sign_change_sanpshot_photo, R.id.activity_sign_change_wave, R.id.sign_change_name_nearby_layout})
    public void onViewClicked(View view) {
        // Cases are chosen by view id. The wave button case passes the trimmed note, mPicsId,
        // mShopId and mSnapshotPath, so whatever the shop and snapshot steps last stored decides
        // what submitSign sends.
        switch (view.getId()) {
            // 定位按钮（可以切回当前定位位置）
            case R.id.activity_sign_change_location:
                if (mLocationClient != null) {
                    // Asks the client for fixes again. onLocationChanged moves the camera only
                    // when the coordinates differ from the last stored fix.
                    mLocationClient.startLocation();
                }
                break;
            // 抓拍图片
            case R.id.activity_sign_change_sanpshot:
                // mSnapshotEnabled is true at first and after any snapshot response, and false
                // after resetSnapshot(false). When it is false, the user picks a picture from the
                // gallery instead.
                if (!mSnapshotEnabled) {
                    // 没有可抓拍的摄像头时，自行选择图片
                    GalleryHelper.openGallery(new GalleryPicker.ResultCallback() {
                        @Override
                        public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
                            // Only the first picked image is used. mPicsId goes back to -1 so
                            // submitSign uploads this local file instead of sending a server
                            // picture id.
                            mSnapshotPath = resultList.get(0).getPath();
                            ImageLoader.loadBlurImageWithPlaceholder(
                                    SignChangeActivity.this,
                                    mSnapshotPath,
                                    R.drawable.sign_zhuapai,
                                    mSanpshotPhoto);
                            // 回收抓拍的相关参数（restore）
                            mPicsId = -1;
                            mSanpshotPhoto.setClickable(true);
                        }
                        @Override
                        public void onHandlerFailure(int requestCode, String errorMsg) {

                        }
                    });
                } else {
                    // 通过摄像头抓拍
                    takeSnapshot(mDeviceId);
                }
                break;
            // 抓拍图片查看
            case R.id.activity_sign_change_sanpshot_photo:
                // 点击查看摄像头大图
                if (!TextUtils.isEmpty(mSnapshotPath)) {
                    // The viewer gets a one-item list at position 0 with downloading off. The path
                    // may be a server URL from takeSnapshot or a local gallery path.
                    Intent intent = new Intent(SignChangeActivity.this, ImageGalleryActivity.class);
                    intent.putExtra("INTENT_IMAGE_POS", 0);
                    intent.putExtra("DownLoad", false);
                    List<String> list = new ArrayList<>();
                    list.add(mSnapshotPath);
                    intent.putStringArrayListExtra("INTENT_IMAGE_TAG", (ArrayList<String>) list);
                    startActivity(intent);
                }
                break;
            // 签到操作 --> 把抓拍的图片，提交上去
            case R.id.activity_sign_change_wave:
                // 签到（与摄像头抓拍的图片，一同提交）
                submitSign(mEdit.getText().toString().trim(), mPicsId, mShopId, mSnapshotPath);
                break;
            // 选择附近商家
            case R.id.sign_change_name_nearby_layout:
                // Does nothing while no nearby shops are loaded.
                showShopPicker();
                break;
        }
    }

    /**
     * 当定位有更新时，会得到对应的定位信息（AMapLocation）
     * @param aMapLocation 定位信息
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The date and time are refreshed on every fix, even one that is ignored below.
        updateTimeDisplay();
        // A null listener means deactivate has run, so late fixes are dropped.
        if (mLocationChangedListener == null || aMapLocation == null) {
            return;
        }
        // Shop coordinates arrive as strings and are parsed below; a parse failure is caught here
        // and only printed.
        try {
            // 高德定位API返回的错误信息
            if (aMapLocation.getErrorCode() == 0) {
                // 设置用户当前定位的地址（地址描述）
                mPoiName = aMapLocation.getPoiName();
                // AMap reports error code 0 for a good fix. The address parts are joined with no
                // separators, and submitSign sends this string after the POI name.
                mAddress = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum();
                // 判断当前定位位置是否变化
                if (mLatitude != aMapLocation.getLatitude() || mLongitude != aMapLocation.getLongitude()) {
                    // enter here means current location has changed
                    // 定位为最新的定位位置
                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // 百米范围内定位的稳定性，算法
                    if (!mNearbyNotLoaded
                            && (!CollectionUtils.isEmpty(mShopList) || isWithinRadius(new LatLng(mLatitude, mLongitude), latLng, 100))
                            && (CollectionUtils.isEmpty(mShopList) || isWithinRadius(new LatLng(Double.parseDouble(mShopList.get(mShopPosition).getLatitude()), Double.parseDouble(mShopList.get(mShopPosition).getLongitude())), latLng, mSignRadius))) {
                        // This branch keeps the shops and circles. It runs only after a nearby
                        // load has been handled, and then, when shops exist, only if the fix is
                        // within mSignRadius of the selected shop, or, with no shops, only if the
                        // fix moved less than 100 m. With radius 500, a selected shop 420 m away
                        // keeps the map; 600 m away triggers a reload instead. Only the old user
                        // marker is removed, because a new one is added below.
                        if (mLocationMarker != null) {
                            mLocationMarker.remove();
                        }
                    } else {
                        // enter here means current location is out of range
                        loadNearbyShops(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        // 清空地图，重新标定新位置
                        mAMap.clear();
                    }
                    // The fix becomes the reference for the next comparison. Both values start at
                    // 0, so the first fix always counts as moved. In the reload branch, clear has
                    // removed every marker and circle, and drawShopMarkers redraws the shops when
                    // the response arrives.
                    mLatitude = aMapLocation.getLatitude();
                    mLongitude = aMapLocation.getLongitude();
                    // The user marker gets period 0 so the info window listener ignores it. Its
                    // icon is centred on the fix, and the camera then glides there over 200 ms at
                    // the current zoom.
                    mLocationMarker = mAMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .title(getString(R.string.shop_choose_location))
                            .snippet(mAddress)
                            .period(0)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sign_location)))
                            .position(new LatLng(mLatitude, mLongitude)));
                    // 立即显示气泡
                    mLocationMarker.showInfoWindow();
                    // 根据经纬度重新移动地图中心点（动画形式移动）
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), mAMap.getCameraPosition().zoom), 200, null);

                }
            } else {
                // 显示错误
                String errorText = "location fail," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                // A failed fix is only logged; the previous position, markers and shop list stay
                // as they were.
                LogUtils.e(TAG, errorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 在地图上标出附近商家及其签到范围
     */
    public void drawShopMarkers() {
        for (int i = 0; i < mShopList.size(); i++) {
            ShopListObj shopObj = mShopList.get(i);
            // Each shop gets a marker with period i + 1, matching the lookup in the info window
            // listener, and a translucent circle of mSignRadius metres. Its string coordinates are
            // parsed with Double.valueOf, which throws on a non-numeric value.
            mAMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .title(shopObj.getName())
                    .snippet(shopObj.getAddress())
                    // period 从 1 开始，0 号为用户当前位置
                    .period(i + 1)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.annotation)))
                    .position(new LatLng(Double.valueOf(shopObj.getLatitude()), Double.valueOf(shopObj.getLongitude()))));
            // 以商家定位为圆心，画签到范围
            mAMap.addCircle(new CircleOptions()
                    .center(new LatLng(Double.valueOf(shopObj.getLatitude()), Double.valueOf(shopObj.getLongitude())))
                    .radius(mSignRadius)
                    .fillColor(Color.argb(20, 53, 168, 206))
                    .strokeColor(Color.argb(20, 53, 168, 206))
                    .strokeWidth(0));
        }
    }

    /**
     * 判断两点间的距离是否在半径内
     * @return 在半径内，true
     */
    private boolean isWithinRadius(LatLng centerPoint, LatLng targetPoint, float radius) {
        // Straight-line distance in metres between the two points.
        float distance = AMapUtils.calculateLineDistance(centerPoint, targetPoint);
        // The test is strict: a point exactly 500 m away is outside a 500 m radius.
        return distance < radius;

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is stored before permission is asked, so onLocationChanged accepts fixes as
        // soon as a client exists.
        mLocationChangedListener = onLocationChangedListener;
        checkAndRequestPermissions(getString(R.string.request_access_location), new BaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                // The client is built only on the first grant. Repeated grants reuse it, and
                // deactivate must null it before a new one is made.
                if (mLocationClient == null) {
                    // 初始化 AMapClient
                    mLocationClient = new AMapLocationClient(SignChangeActivity.this);
                    // 初始化 LocationOption
                    mLocationOption = new AMapLocationClientOption();
                    // 反地址查询
                    mLocationOption.setNeedAddress(true);
                    // With the address option set, fixes carry the POI name and address parts that
                    // onLocationChanged stores. Fixes come every 5 seconds in battery-saving mode.
                    mLocationClient.setLocationListener(SignChangeActivity.this);
                    // 设置定位并返回间隔为 5 秒
                    mLocationOption.setInterval(5 * 1000);
                    // 定位模式为省电模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                    // 设置定位参数
                    mLocationClient.setLocationOption(mLocationOption);
                    mLocationClient.startLocation();
                }
            }

            @Override
            public void onDenied() {
                // Without permission no client exists, so onResume and the location button do
                // nothing.
                ToastUtils.showToast(SignChangeActivity.this, getString(R.string.you_prohibit_open_positioning));
            }
        }, "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");


    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged return early. The client is stopped,
        // destroyed and nulled, so the next activate builds a fresh one.
        mLocationChangedListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;

    }

    /**
     * 选择附近商家（切换商家名称）
     */
    private void showShopPicker() {
        // With no shops loaded, no dialog opens.
        if (!CollectionUtils.isEmpty(mShopList)) {
            int count = mShopList.size();
            String[] shopNames = new String[count];
            for (int i = 0;
                 i < count;
                 i++) {
                shopNames[i] = mShopList.get(i).getName();
            }
            // The current shop is pre-checked. Picking a different one switches the shop id and
            // name and reloads its check-in config; picking the same one only closes the dialog.
            mShopDialog = new AlertDialog.Builder(SignChangeActivity.this).setSingleChoiceItems(shopNames,
                    mShopPosition,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mShopPosition != which) {
                                mShopPosition = which;
                                // 得到新选择的商家id，传递到服务器抓拍接口
                                mShopId = mShopList.get(mShopPosition).getId();
                                mShopName.setText(mShopList.get(mShopPosition).getName());
                                // 根据商家的id，获取签到配置信息
                                loadCheckinConfig(mShopId);
                            }
                            dialog.dismiss();
                        }
                    }).create();

            mShopDialog.show();

            // Long lists get a centred window half the screen high: seven shops on a
            // 1920-pixel-high screen give a 960-pixel dialog. The size is set after show.
            if (count > 6) {
                if (mShopDialog.getWindow() != null) {
                    //调整大小
                    WindowManager.LayoutParams layoutParams = mShopDialog.getWindow().getAttributes();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenHeight = dm.heightPixels;
                    layoutParams.height = screenHeight / 2;
                    layoutParams.gravity = Gravity.CENTER;
                    mShopDialog.getWindow().setAttributes(layoutParams);
                }
            }
        }
    }

    /**
     * Each call replaces mClockDisposable with a new interval; onPause disposes the previous one
     * before onResume calls this again.
     */
    private void startClockTimer() {
        // 每隔 1 秒事件处理（时间显示）
        mClockDisposable = Flowable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {
                // Ticks run on a computation thread, so the time is updated by posting to handler.
                // A tick posts only when ActivityStack's top activity has the same simple class
                // name as TAG, ignoring case.
                if (ActivityStack.getInstance().getTopActivity().getClass().getSimpleName().equalsIgnoreCase(TAG)) {
                    handler.sendEmptyMessage(65540);
                }
            }
        });
    }


    private void startCountdown() {
        // 每隔 1 秒倒计时事件处理（签到按钮的回调）
        mCountdownDisposable = Flowable.intervalRange(0L, 4L, 0L, 1L, TimeUnit.SECONDS).onTerminateDetach().subscribeOn(Schedulers.computation()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {
                // Every tick is posted, even while another screen is on top, so the button is
                // always restored when the countdown ends.
                handler.sendEmptyMessage(4096);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // The shared right-hand menu is reused; its commit item is relabelled to open the sign
        // detail screen.
        menu.findItem(R.id.action_commit).setTitle(R.string.sign_detail);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_commit) {
            openActivity(SignDetailActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 以正确选择范围内商家为基准（设置按钮的样式和文字）
     * 用户当前定位在签到范围内才设置 true
     */
    private void updateSignButton(boolean canSign) {


        // During a countdown nothing changes, not even mSignButtonText, so the countdown ends with
        // the text that was set before it started.
        if (!mCountingDown) {
            // mFieldWork records the mode chosen here; loadNearbyShops reads it to decide whether
            // to reset the snapshot state when no shops are found.
            if (canSign) {
                // 可以做签到动作了
                mFieldWork = false;
                // 按钮颜色
                mWaveViewButton.setButtonColor(R.color.main_text_yellow_color);
                // 波纹颜色
                mWaveViewButton.setCircleColor(R.color.main_yellow_light);
                mSignButtonText = getString(R.string.sign_title);
            } else {
                // 为外勤工作做准备
                mFieldWork = true;
                // 按钮颜色
                mWaveViewButton.setButtonColor(R.color.main_purple);
                // 波纹颜色
                mWaveViewButton.setCircleColor(R.color.main_purple_light);
                mSignButtonText = getString(R.string.sign_field_work);
            }
            mWaveViewButton.setText(mSignButtonText);
        }

    }

    /**
     * 重置抓拍的相关参数
     * @param failure 为 false 时重置
     */
    private void resetSnapshot(boolean failure) {
        // Only false does anything. Afterwards there is no device, the snapshot button opens the
        // gallery, and both images and the stored path are back to their defaults.
        if (!failure) {
            mDeviceId = "";
            mSnapshotEnabled = false;
            mSanpshot.setImageResource(R.drawable.qd_camera);
            // 重置抓拍到的摄像头图片
            mSnapshotPath = "";
            mSanpshotPhoto.setImageResource(R.drawable.sign_zhuapai);
        }
    }

    /**
     * 获取签到次数
     */
    private void loadSignTimes() {
        // sign times 次数显示累计
        RequestParams params = new RequestParams(this);
        // Token and user id are sent only when a user is present; otherwise the request goes out
        // without them.
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("userId", getCurrentUser().getId());
        }

        HttpClient.post("getSignNum.action", params, new JsonResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String rawJsonResponse) {
                LogUtils.d(TAG, rawJsonResponse);
                ApiResult <SignTimes> apiResult = ResponseParser.getInstance().parseSignTimes(SignChangeActivity.this, rawJsonResponse);
                // 24577 is the success status here, as in takeSnapshot and submitSign. Any other
                // status shows the server's message.
                if (apiResult.getStatusCode() == 24577) {
                    // 服务器响应正常（返回的数据为用户签到的次数）
                    SignTimes mSignTimes = apiResult.getResponseEntity().getData();
                    if (mSignTimes != null) {
                        // Callbacks can arrive after unbind has cleared the view.
                        if (mSigntime != null) {
                            // The count arrives as a string, is parsed with Integer.valueOf, and
                            // is shown with a duration of 800.
                            mSigntime.withNumber(Integer.valueOf(mSignTimes.getSignNum())).setDuration(800).start();
                        }
                    }
                } else {
                    // 服务器校验不合理
                    com.teldatro.framework.util.ToastUtils.show(SignChangeActivity.this, apiResult.getResponseEntity().getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d(TAG, "code --> " + errorCode + " msg --> " + msg);
            }
        });
    }

    /**
     * 根据用户当前定位，获取附近商家信息
     * @param latitude 纬度
     * @param longitude 经度
     */
    private void loadNearbyShops(double latitude, double longitude) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // The same mSignRadius is used for the search radius and for the circles drawn around each
        // shop.
        params.put("radius", mSignRadius);

        HttpClient.post("getNewNearbyShops.action", params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResponse(String rawJsonResponse) {
                super.onSuccess(rawJsonResponse);
                // 已成功获取过附近商家
                mNearbyNotLoaded = false;
                // mNearbyNotLoaded was cleared just above, even for an error result, so from now
                // on onLocationChanged reloads only when the position leaves range. The button is
                // enabled unless a countdown still holds it.
                if (!mCountingDown) {
                    mWaveViewButton.setEnabled(true);
                }
                // The TypeReference keeps the nested generic types, so fastjson builds ShopListObj
                // items instead of plain maps.
                BaseNetData<BaseNetListData<ShopListObj>> data = JSON.parseObject(rawJsonResponse, new TypeReference<BaseNetData<BaseNetListData<ShopListObj>>>() {
                });
                if (data != null && data.getResult().equals("ok")) {
                    // 服务器正常响应
                    mShopList = data.getData().getData();
                    if (CollectionUtils.isEmpty(mShopList)) {
                        // 响应列表无数据，提示附近没有商家
                        if (mFieldWork) {
                            // The snapshot state is reset only if the screen was already in
                            // field-work mode: true at start or after the last
                            // updateSignButton(false).
                            resetSnapshot(false);
                        }
                        // The shop name is disabled and shows the no-shops text; the button
                        // switches to field-work mode.
                        mShopName.setEnabled(false);
                        mShopName.setText(R.string.sign_shop_nearby_failed);
                        updateSignButton(false);
                    } else {
                        // default 取第一个位置商家
                        mShopPosition = 0;
                        // The first shop is the default selection. The picker and the marker taps
                        // can change it later.
                        mShopName.setEnabled(true);
                        mShopName.setText(mShopList.get(0).getName());
                        // 配置商家的 id，用于抓拍操作
                        mShopId = mShopList.get(0).getId();
                        // Markers are redrawn here because onLocationChanged cleared the map
                        // before asking for this list.
                        drawShopMarkers();
                        // 根据商家 id ，获取有关抓拍的参数
                        loadCheckinConfig(mShopId);
                        if (!mCountingDown) {
                            mWaveViewButton.setEnabled(true);
                        }
                        // A non-empty list puts the button in normal sign mode.
                        updateSignButton(true);
                    }
                } else {
                    // 服务器响应报错
                    mShopName.setEnabled(false);
                    // An error result is treated like an empty list, but leaves the snapshot state
                    // alone.
                    mShopName.setText(R.string.sign_shop_nearby_failed);
                    updateSignButton(false);
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // The UI changes only if no list was ever handled; a failed refresh keeps the
                // earlier shops on screen. In that case the button is disabled until a later load
                // succeeds.
                if (mNearbyNotLoaded) {
                    mShopName.setEnabled(false);
                    mShopName.setText(R.string.shop_search_message_error);
                    mWaveViewButton.setEnabled(false);
                    updateSignButton(false);
                }
            }
        });

    }

    /**
     * 加载签到配置（抓拍重要的标志位传递）
     * @param depid 商家的 id 此处命名为 depid
     */
    private void loadCheckinConfig(int depid) {
        RequestParams params = new RequestParams(this);
        params.put("token", getCurrentUser().getToken());
        // The id is left out only for -1; the shown callers pass ids taken from mShopList.
        if (depid != -1) {
            params.put("id", depid);
        }
        HttpClient.post("getCheckinConfig.action", params, new JsonResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }


            public void handleResponse(String rawJsonResponse) {
                super.onSuccess(rawJsonResponse);
                final BaseNetData<SignDeviceSence> data = JSON.parseObject(rawJsonResponse,
                        new TypeReference<BaseNetData<SignDeviceSence>>() {
                        });
                // A config without a device counts the same as a failed one: resetSnapshot(false)
                // switches the snapshot button to gallery picking.
                if (data != null
                        && data.getResult().equals("ok")
                        && data.getData().getDevice() != null) {
                    // 取摄像头 ID，抓拍时需要传递该摄像头 ID，用于获取摄像头图片
                    mDeviceId = data.getData().getDevice().getId();
                    // A device id triggers a snapshot right away, so the photo appears without a
                    // tap.
                    takeSnapshot(mDeviceId);
                } else {
                    resetSnapshot(false);
                }
            }


            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d(TAG, "code --> " + errorCode + " msg --> " + msg);
                ToastUtils.showToast(SignChangeActivity.this, msg);
                // Only the device id is cleared; mSnapshotEnabled is left as it was.
                mDeviceId = "";
            }
        });
    }

    /**
     * 请求摄像头抓拍图片
     * @param deviceId 获取到的摄像头 ID
     */
    private void takeSnapshot(String deviceId) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        params.put("id", deviceId);

        HttpClient.post("snapshot.action", params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                // Disabled for the whole request so taps cannot stack snapshot requests. Every
                // outcome below re-enables it.
                mSanpshot.setEnabled(false);
                // The in-progress icon stays until a response or failure arrives.
                mSanpshot.setImageResource(R.drawable.qd_zzzp);
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String rawJsonResponse) {
                ApiResult <ShakeCheckEntity> apiResult = ResponseParser.getInstance().parseShakeCheck(SignChangeActivity.this, rawJsonResponse);

                // 24578 is handled as a failed capture, and 24577 as a picture with an id and a
                // URL.
                if (apiResult.getStatusCode() == 24578) {
                    ToastUtils.showToast(SignChangeActivity.this, R.string.sign_capture_failed);
                    mSanpshot.setEnabled(true);
                    mSanpshot.setImageResource(R.drawable.qd_cczp);
                } else if (apiResult.getStatusCode() == 24577) {
                    final ShakeCheckEntity entity = apiResult.getResponseEntity().getData();
                    // A stored picture id makes submitSign send picsIds instead of uploading a
                    // file.
                    mPicsId = entity.getId();
                    mSnapshotPath = entity.getUrl();

                    // 显示抓拍图片
                    ImageLoader.loadBlurImageWithPlaceholder(
                            SignChangeActivity.this,
                            mSnapshotPath,
                            R.drawable.sign_zhuapai,
                            mSanpshotPhoto);

                    mSanpshot.setEnabled(true);
                    mSanpshot.setImageResource(R.drawable.qd_cczp);
                    // The photo can now be tapped to open the full image.
                    mSanpshotPhoto.setClickable(true);
                }
                // After any parsed status the button is usable again, and later taps go to the
                // camera path rather than the gallery.
                mSanpshot.setEnabled(true);
                mSanpshot.setImageResource(R.drawable.qd_cczp);
                mSnapshotEnabled = true;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mSanpshot.setEnabled(true);
                mSanpshot.setImageResource(R.drawable.qd_cczp);
                // A request failure also ends in camera mode, so the next tap tries the camera
                // again.
                mSnapshotEnabled = true;
            }
        });
    }

    /**
     * 执行具体的签到操作（以已选择的商家 depId 为基准）
     * @param describe 描述字符（默认未输入）
     * @param picsIds 响应的图片 ID
     * @param depId 商家 ID
     * @param path 抓拍摄像头大图的 path
     */
    private void submitSign(String describe, int picsIds, int depId, String path) {
        // 等待提交结果
        mWaveViewButton.setEnabled(false);
        // The button stays disabled until the countdown after a response ends, or until onFailure
        // re-enables it.
        RequestParams params = new RequestParams(this);
        params.put("token", getCurrentUser().getToken());
        // Missing parts become empty strings around the comma: POI "Park" with no address gives
        // "Park,".
        params.put("address", (TextUtils.isEmpty(mPoiName) ? "" : mPoiName) + "," + (TextUtils.isEmpty(mAddress) ? "" : mAddress));
        params.put("longitude", mLongitude);
        params.put("latitude", mLatitude);
        // The starting value -1001 fails this test, so no depId is sent until a shop has been
        // chosen.
        if (depId > -1) {
            params.put("depId", depId);
        }
        if (!TextUtils.isEmpty(describe)) {
            params.put("describe", EditableUtils.getText((CharSequence) describe).trim());
        }
        // A server snapshot is referenced by its id. Otherwise a non-empty path, normally a
        // gallery pick, is uploaded as a file.
        if (picsIds != -1) {
            params.put("picsIds", picsIds);
        } else {
            if (!TextUtils.isEmpty(path)) {
                params.put("uploads", FileUtils.getFile(path));
            }
        }
        HttpClient.post("signIn.action", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String rawJsonResponse) {
                dismissLoadingDialogs();
                ApiResult <BaseOperateEntity> apiResult = ResponseParser.getInstance().parseOperateResult(SignChangeActivity.this, rawJsonResponse);
                // 判断服务器响应状态码
                if (apiResult.getStatusCode() == 24577) {
                    // On success the note is cleared, the done mark drops in over 200 ms, and the
                    // sign count is fetched again.
                    mEdit.setText("");
                    // 显示已完成标志位
                    mAlready.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.Landing).duration(200).playOn(mAlready);
                    // 获取签到次数
                    loadSignTimes();
                } else {
                    com.teldatro.framework.util.ToastUtils.show(SignChangeActivity.this, getString(R.string.server_exception_try_again));
                }
                // 启动按钮的倒计时操作，避免用户再次执行签到操作
                mCountingDown = true;
                // The countdown runs after every parsed response, success or not. It keeps the
                // button disabled for about three seconds, and its last tick re-enables it and
                // hides the done mark.
                mCountdown = 3;
                startCountdown();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                dismissLoadingDialogs();
                // A request failure skips the countdown. The toast shows the error code, and the
                // button is enabled again at once.
                com.teldatro.framework.util.ToastUtils.show(getApplicationContext(), String.format(getString(R.string.server_response_error), errorCode));
                mWaveViewButton.setEnabled(true);
            }
        });
    }
}
