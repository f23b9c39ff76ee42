/*
 * Static helpers that return the device model and the Android release string, read directly from
 * the platform's Build fields.
 */
package com.teldatro.framework.util;

import android.os.Build;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 设备型号, e.g. "Pixel 5"
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本, e.g. "11"
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
