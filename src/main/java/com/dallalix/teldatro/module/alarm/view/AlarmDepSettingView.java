/*
 * Callbacks for a department-settings screen: the loaded settings, a list of device statuses, and
 * two error forms, one of which also carries the server's error code.
 */
package com.dallalix.teldatro.module.alarm.view;

import com.dallalix.teldatro.module.alarm.model.AlarmDepSettingResult;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceStatus;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public interface AlarmDepSettingView extends MvpView {

    void onDepSettingLoaded(AlarmDepSettingResult result);

    void showError(String message);

    void onDepSettingError(String errorCode, String message);

    void onDeviceStatusLoaded(List<AlarmDeviceStatus> depStatus);
}
