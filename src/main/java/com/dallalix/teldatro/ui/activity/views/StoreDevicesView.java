/*
 * MVP view contract with two callbacks that each take an int and an opaque payload;
 * showDeviceStatus also takes an index.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface StoreDevicesView extends MvpView {

    void showDeviceStatus(int position, Object payload, int index);

    void showNotifyState(int action, Object payload);
}
