/*
 * Pairs a snapshot's id with its url, both plain strings stored and returned as set, with no
 * checks.
 */
package com.dallalix.teldatro.result;

import java.io.Serializable;

/**
 * The latest snapshot of a device.
 */
public class BatchSnapShotResult implements Serializable {

    private String id;

    private String url;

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
}
