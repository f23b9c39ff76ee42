package com.teldatro.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态广播接收者
 * <p>
 * Receives android.net.conn.CONNECTIVITY_CHANGE and tells every registered NetStateListener
 * whether a network is connected or lost.
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static final List<NetStateListener> observers = new ArrayList<>();

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean connected = NetworkEvent.isConnected(context);
        NetworkEvent.NetworkErrorType type = NetworkEvent.getNetworkType(context);
        for (NetStateListener observer : new ArrayList<>(observers)) {
            if (connected) {
                observer.onNetworkConnected();
            } else {
                observer.onNetworkError(type);
            }
        }
    }

    /**
     * Adds the listener; adding the same one twice keeps one entry.
     */
    public static void registerObserver(NetStateListener observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Removes the listener so it no longer receives network callbacks.
     */
    public static void unregisterObserver(NetStateListener observer) {
        observers.remove(observer);
    }
}
