package com.dallalix.teldatro.module.alarm.model;

import java.io.Serializable;

/**
 * A device of a shop with its alarm state (-1 cannot alarm, 0 off, 1 on) and the kinds of alarm it raises.
 */
public class AlarmDepDevice implements Serializable {

    private int deviceStatusId;

    private String deviceName;

    private String alertType;

    private int status;

    private boolean selected;

    public int getDeviceStatusId() {
        return deviceStatusId;
    }

    public void setDeviceStatusId(int deviceStatusId) {
        this.deviceStatusId = deviceStatusId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
