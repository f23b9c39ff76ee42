/*
 * Process-wide Observable that relays AMap location callbacks to every registered java.util
 * Observer and passes the AMapLocation as the argument.
 */
package com.dallalix.teldatro.module.cruiseshop;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.Observable;

/**
 * 为定位数据设置观察者
 *
 */
public class LocationObservable extends Observable implements AMapLocationListener {
    private static volatile LocationObservable instance = null;

    private LocationObservable() {

    }

    public static LocationObservable getInstance() {
        synchronized (LocationObservable.class) {
            if (instance == null) {
                instance = new LocationObservable();
            }
        }

        return instance;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Without setChanged, notifyObservers would return without calling any observer.
        setChanged();
        notifyObservers(aMapLocation);
    }
}
