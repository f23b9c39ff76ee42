package com.dallalix.teldatro.module.cruiseshop.model;

import java.io.Serializable;

/**
 * A manager of a shop, with the position of the shop.
 */
public class ShopManagerResult implements Serializable {

    private String latitude;

    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
