/*
 * Serializable picture record joining an id, full and thumbnail URLs and a numeric device id with
 * embedded FavorShop and Device objects; all fields pass through plain getters and setters.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A picture with the shop and device it was taken at.
 */
public class PictureInfo implements Serializable {

    private int id;

    private String picUrl;

    /**
     * Smaller variant of picUrl, held as its own string.
     */
    private String thumbUrl;

    /**
     * Int id kept beside deviceDo; nothing here keeps the two in step, so a caller setting one
     * should set the other.
     */
    private int deviceId;

    private FavorShop departmentDo;

    private Device deviceDo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public FavorShop getDepartmentDo() {
        return departmentDo;
    }

    public void setDepartmentDo(FavorShop departmentDo) {
        this.departmentDo = departmentDo;
    }

    public Device getDeviceDo() {
        return deviceDo;
    }

    public void setDeviceDo(Device deviceDo) {
        this.deviceDo = deviceDo;
    }
}
