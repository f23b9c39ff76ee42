/*
 * Reads switches and limits from an enterprise config stored as a JSON string in shared
 * preferences, and uses the sign scope to decide whether a position is close enough to a shop.
 * Every getter parses the stored string again through readEnterpriseConfig, so a changed
 * preference applies at once. Each getter catches any exception and falls back to a fixed default.
 */
package com.dallalix.teldatro.module.cruiseshop;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.dallalix.teldatro.result.EnterpriseConfigResult;
import com.dallalix.teldatro.result.ShopListObj;
import com.teldatro.framework.util.PreferenceHelper;

public class CruiseSignConfig  {

    private static EnterpriseConfigResult readEnterpriseConfig(Context ctx) {
        // Key ENTERPRISE_CONFIG in TELDATRO_APP.prefs; read and parse failures propagate to the
        // public getters, which catch them.
        String cfg = (String)PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(ctx, "ENTERPRISE_CONFIG", "");
        return JSONObject.parseObject(cfg, EnterpriseConfigResult.class);
    }

    /**
     * 是否允许现场巡店
     *
     * @return 配置值为1时返回true，读取失败时默认true
     */
    public static boolean isSiteTourEnabled(Context ctx) {
        boolean enabled = true;
        try {
            // Only the value 1 enables; 0 or any other number returns false, while a missing
            // config or any exception keeps true.
            enabled = readEnterpriseConfig(ctx).getSiteTour() == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enabled;
    }

    /**
     * 是否允许拍照签到
     *
     * @return 配置值为1时返回true，读取失败时默认true
     */
    public static boolean isPhotoSignEnabled(Context ctx) {
        boolean enabled = true;
        try {
            enabled = readEnterpriseConfig(ctx).getPhotoSign() == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enabled;
    }

    /**
     * 是否允许固定方位签到
     *
     * @return 配置值为1时返回true，读取失败时默认true
     */
    public static boolean isFixPositionEnabled(Context ctx) {
        boolean enabled = true;
        try {
            enabled = readEnterpriseConfig(ctx).getIsFixPosition() == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enabled;
    }

    /**
     * 是否启用打分
     * @return 配置值为1时返回true，读取失败时默认true
     */
    public static boolean isConfigScoreEnabled(Context ctx) {
        boolean enabled = true;
        try {
            enabled = readEnterpriseConfig(ctx).getIsConfigScore() == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enabled;
    }

    /**
     * 检查当前位置与指定门店经纬度是否在签到范围内
     *
     * @return 1=在范围内，0=不在范围内或门店无经纬度
     */
    public static int checkInScope(Context ctx, double lat, double lng, ShopListObj st) {
        if (st != null
                && !TextUtils.isEmpty(st.getLatitude())
                && !TextUtils.isEmpty(st.getLongitude())) {
            // Shop coordinates are strings; non-numeric ones throw NumberFormatException here, and
            // this method does not catch it.
            LatLng stLatLng = new LatLng(Double.valueOf(st.getLatitude()), Double.valueOf(st.getLongitude()));
            float distance = AMapUtils.calculateLineDistance(new LatLng(lat, lng), stLatLng);
            // The comparison is strict and in meters: with the default scope of 500, a distance of
            // 499.9 gives 1 and exactly 500 gives 0.
            if (distance < getSignScope2(ctx)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }


    /**
     * 获取签到范围的m数
     *
     * @return 默认500
     */
    public static int getSignScope2(Context ctx) {
        int scope = 0;
        try {
            scope = readEnterpriseConfig(ctx).getSignScope();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zero is treated as unset: a stored 300 returns 300, while a stored 0, a missing config
        // or any exception returns 500.
        return scope != 0 ? scope : 500;
    }

    /**
     * 获取保险电话
     */
    public static String getInsurancePhone2(Context ctx) {
        String phone = null;
        try {
            phone = readEnterpriseConfig(ctx).getInsurancePhone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the config cannot be read.
        return phone;
    }
}
