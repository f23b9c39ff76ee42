/*
 * Serializable holder of the app version data, read and written through getters and setters that
 * do no checks; versionCode and forceUpdate are ints, and the other fields are strings that stay
 * null until set.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * The latest version of the app.
 */
public class Version implements Serializable {

    private int versionCode;

    private String versionName;

    private String description;

    private String url;

    private String md5;

    /**
     * Held as an int, not a boolean, so it keeps whatever value the source sets; nothing here
     * limits it.
     */
    private int forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
