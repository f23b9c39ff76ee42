/*
 * Serializable snapshot record holding an int id, a name, two URL strings, a boolean picture
 * state, the shop's int id and name, and a Device reference. Getters and setters store values as
 * given, and the shop is held as an id and a name rather than as an object.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A snapshot of a device with the shop it was taken at.
 */
public class ShakeCheckEntity implements Serializable {

    private int id;

    private String name;

    /**
     * url and picUrl are independent strings; setting one leaves the other unchanged.
     */
    private String url;

    private String picUrl;

    /**
     * Boolean with isPicState as its getter; starts false until set.
     */
    private boolean picState;

    private int shopId;

    private String shopName;

    private Device device;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isPicState() {
        return picState;
    }

    public void setPicState(boolean picState) {
        this.picState = picState;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
