package com.dallalix.teldatro.module.alarm.view;

import com.dallalix.teldatro.module.alarm.model.AlarmDepDevice;

import java.util.List;

/**
 * A department's alarm devices, and through AlarmDepStatusView the outcome of switching the whole
 * department.
 */
public interface AlarmDepDeviceView extends AlarmDepStatusView {

    void onDepDevicesLoaded(List<AlarmDepDevice> dataList);

    void showError(String message);
}
