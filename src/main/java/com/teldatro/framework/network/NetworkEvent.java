package com.teldatro.framework.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 * <p>
 * Tells the connectivity of the device: whether it is connected and over which kind of network.
 * Screens receive the kind as NetworkErrorType in onHttpResult and onNetworkError.
 */
public class NetworkEvent {

    /**
     * 网络类型: WIFI, CMNET (mobile data, direct internet access), CMWAP (mobile data through a
     * WAP gateway), NONE (no connection).
     */
    public enum NetworkErrorType {
        WIFI, CMNET, CMWAP, NONE
    }

    private NetworkEvent() {
    }

    /**
     * Whether the device has a connected network of any kind.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The kind of the connected network. Mobile data whose access point name contains "wap"
     * counts as CMWAP, other mobile data as CMNET; without a connection the result is NONE.
     */
    @SuppressWarnings("deprecation")
    public static NetworkErrorType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkErrorType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkErrorType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = info.getExtraInfo();
            if (extraInfo != null && extraInfo.toLowerCase().contains("wap")) {
                return NetworkErrorType.CMWAP;
            }
            return NetworkErrorType.CMNET;
        }
        return NetworkErrorType.NONE;
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
