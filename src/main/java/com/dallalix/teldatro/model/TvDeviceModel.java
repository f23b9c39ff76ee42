/*
 * Serializable pair of two strings, mac and macName, each stored and returned unchanged by its
 * setter and getter.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A TV box of a shop.
 */
public class TvDeviceModel implements Serializable {

    private String mac;

    private String macName;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }
}
