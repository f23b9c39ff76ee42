/*
 * Carries the values of a push callback: id, sub-id, type, user type, URL and preset name. It is
 * only stored and returned; the ints default to 0 and the strings to null.
 */
package com.dallalix.teldatro.model;

public class PushCallBackData {

    private int id;
    private String subId;
    private int type;
    private int userType;
    private String url;
    /**
     * Has its own getter and setter like the other fields. Nothing is derived from it here.
     */
    private String presetName;

    public int getType() {
        return type;
    }

    public int getUserType() {
        return userType;
    }

    public int getId() {
        return id;
    }

    public String getSubId() {
        return subId;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }
}
