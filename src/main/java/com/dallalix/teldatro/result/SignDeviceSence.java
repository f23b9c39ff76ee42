package com.dallalix.teldatro.result;

import com.dallalix.teldatro.model.Device;

import java.io.Serializable;

/**
 * The device that takes the snapshot of a sign.
 */
public class SignDeviceSence implements Serializable {

    private Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
