package com.dallalix.teldatro.result.listobj;

import java.io.Serializable;

/**
 * A picture of a cruise check: its id on the server, its url or local path, and the device it was taken from.
 */
public class CruiseShopParentListPic implements Serializable {

    private String id;

    private String url;

    private String deviceId;

    public CruiseShopParentListPic() {
    }

    public CruiseShopParentListPic(String url) {
        this.url = url;
    }

    public CruiseShopParentListPic(String deviceId, String url) {
        this.deviceId = deviceId;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
