package com.dallalix.teldatro.module.video.model;

import java.io.Serializable;

/**
 * The recording or bitrate data of a device.
 */
public class DayInfo implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
