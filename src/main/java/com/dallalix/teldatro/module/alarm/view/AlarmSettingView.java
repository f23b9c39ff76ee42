package com.dallalix.teldatro.module.alarm.view;

import com.dallalix.teldatro.module.alarm.model.AlarmDepInfo;
import com.dallalix.teldatro.module.alarm.model.AlarmDepResult;

import java.util.List;

/**
 * Alarm settings screen: the departments with their alarm status, switching all devices at once,
 * and through AlarmDepStatusView switching one department.
 */
public interface AlarmSettingView extends AlarmDepStatusView {

    void onDepartmentsLoaded(AlarmDepResult result);

    void onDepartmentsLoadFailed(String message);

    /**
     * depList lists the departments that were not switched; empty means all were.
     */
    void onAllDevicesConfigured(List<AlarmDepInfo> depList);

    void onConfigAllDevicesFailed(String message);
}
