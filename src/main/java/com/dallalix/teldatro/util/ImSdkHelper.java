/*
 * Starts the TIMManager instant-messaging SDK with automatic reporting disabled, optionally after
 * setting its log level.
 */
package com.dallalix.teldatro.util;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

public class ImSdkHelper {

    private ImSdkHelper() {

    }

    /**
     * 初始化即时通讯SDK
     *
     * @param context 应用程序上下文
     */
    public static void init(Context context) {
        initSdk(context);
    }

    public static void initWithLogLevel(Context context, int logLevel) {
        // logLevel is used as an index into TIMLogLevel.values(), so it must be between zero and
        // that enum's size minus one, or this throws.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[logLevel]);
        initSdk(context);
    }

    private static void initSdk(Context context) {
        // 初始化SDK基本配置
        TIMManager.getInstance().init(context);
        TIMManager.getInstance().disableAutoReport();
    }
}
