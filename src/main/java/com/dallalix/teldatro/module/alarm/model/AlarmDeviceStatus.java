package com.dallalix.teldatro.module.alarm.model;

import java.io.Serializable;

/**
 * Result of switching the alarm of a device: "1" done, "0" failed.
 */
public class AlarmDeviceStatus implements Serializable {

    private String deviceName;

    private String whetherSuccess;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getWhetherSuccess() {
        return whetherSuccess;
    }

    public void setWhetherSuccess(String whetherSuccess) {
        this.whetherSuccess = whetherSuccess;
    }
}
