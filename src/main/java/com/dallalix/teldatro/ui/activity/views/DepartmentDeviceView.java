/*
 * MVP view contract with two callbacks, for the device list and the device count, each taking a
 * position and a payload.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface DepartmentDeviceView extends MvpView {
    void updateDevices(int position, Object payload);

    void updateDeviceCount(int position, Object payload);
}
