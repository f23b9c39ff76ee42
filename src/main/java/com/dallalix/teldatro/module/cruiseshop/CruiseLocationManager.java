/*
 * Wraps one AMap location client in a process-wide instance. requestLocation asks the current
 * activity for location permissions, and on grant startLocation records the request type and
 * starts a single fix. The client calls back onLocationChanged, which posts a CruiseLocationEvent
 * with the fix and that type on the default EventBus, so results reach subscribers rather than the
 * caller. release destroys the client and sets needsRelocate, and the next startLocation rebuilds
 * the client before starting it.
 */
package com.dallalix.teldatro.module.cruiseshop;

import android.Manifest;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.event.CruiseLocationEvent;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Observable;
import java.util.Observer;

/**
 * 定位管理类
 */
public class CruiseLocationManager implements AMapLocationListener, Observer {
    /**
     * Used for the permission request and, after release, for the application context that
     * rebuilds the client; getInstance replaces it on every later call.
     */
    private BaseActivity activity;

    private static volatile CruiseLocationManager instance = null;

    // 最后一次触发的定位类型，随定位结果一起发出
    public static final int TYPE_CHECK_IN = 0;
    public static final int TYPE_CHECK_OUT = 1;
    private int lastType = TYPE_CHECK_IN;

    private AMapLocationClient locationClient = null;
    private boolean needsRelocate;

    public CruiseLocationManager(Context ctx,BaseActivity activity) {
        this.activity = activity;
        setupClient(ctx);
    }

    /**
     * Only the first call's ctx is used; later calls return that same instance and make it use
     * their activity.
     */
    public static CruiseLocationManager getInstance(Context ctx,BaseActivity activity) {
        synchronized (CruiseLocationManager.class) {
            if (instance == null) {
                instance = new CruiseLocationManager(ctx,activity);
            } else {
                instance.activity = activity;
            }
        }

        return instance;
    }

    /**
     * 请求定位
     * @param ctx
     * @param type 定位类型，值 {@link #TYPE_CHECK_IN} 或 {@link #TYPE_CHECK_OUT}
     */
    public void requestLocation(final Context ctx, final int type) {
        // All three location permissions are requested through the activity stored at call time; a
        // denial only shows a toast and posts no event.
        activity.checkAndRequestPermissions(ctx.getString(R.string.request_access_location), new BaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                startLocation(type);
            }

            @Override
            public void onDenied() {
                ToastUtils.showToast(ctx, ctx.getString(R.string.you_prohibit_open_positioning));
            }
        }, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void setupClient(Context ctx) {
        // The client is tied to the application context rather than to the passed ctx.
        this.locationClient = new AMapLocationClient(ctx.getApplicationContext());
        // register listener
        this.locationClient.setLocationListener(this);

        // init location options
        // 初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setNeedAddress(true);
        // Each startLocation call yields a single fix.
        mLocationOption.setOnceLocation(true);
        // 是否启用WIFI主动扫描
        mLocationOption.setWifiActiveScan(true);
        // 是否允许模拟位置
        mLocationOption.setMockEnable(false);
        // 固定间隔定时
        mLocationOption.setInterval(20000);
        // give options to client
        this.locationClient.setLocationOption(mLocationOption);

        needsRelocate = false;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtils.log("CZ", "onLocationChanged");
        // lastType is read here rather than captured per request, so if a second request starts
        // before the first fix arrives, both results carry the second type.
        EventBus.getDefault().post(new CruiseLocationEvent(aMapLocation, lastType));
    }

    private void startLocation(final int type) {
        // Set before starting so onLocationChanged tags the coming fix with this type.
        lastType = type;

        if (null != this.locationClient) {
            // 重新设置AMapLocationClient，因为AMapLocationClient会被销毁
            if (needsRelocate) {
                // setupClient replaces locationClient and sets needsRelocate back to false, so the
                // rebuild happens once per release.
                setupClient(activity.getAppContext());
            }

            this.locationClient.startLocation();
        } else {
            // 当locationClient为空时，直接返回空的位置信息回调
            // 在回调中，应判断是否成功获取了有效的位置信息，如果未取得，就当定位失败处理
            EventBus.getDefault().post(new CruiseLocationEvent(null, type));
        }
    }

    public void stopLocation() {
        if (null != locationClient) {
            this.locationClient.stopLocation();
        }
    }

    public void release() {
        if (null != locationClient) {
            // The destroyed client stays referenced; needsRelocate makes the next startLocation
            // replace it instead of starting it.
            this.locationClient.onDestroy();
            needsRelocate = true;
        }
    }

    @Override
    public void update(Observable o, Object arg) {

    }
}
