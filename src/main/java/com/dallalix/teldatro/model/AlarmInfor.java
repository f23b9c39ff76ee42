/*
 * Holds one alarm as a plain serializable bean: ids of the alarm, device, shop and attachment, its
 * texts, a handled flag and two forms of the creation time. Each field is read and written through
 * a getter and setter pair with no checks.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * An alarm raised by a device of a shop.
 */
public class AlarmInfor implements Serializable {

    private int id;

    private String name;

    /**
     * Kept as a bare int; the class gives no named values, so callers must agree on the codes, and
     * an unset value reads as 0.
     */
    private int alertType;

    private String description;

    private int deviceId;

    private int depId;

    private String depName;

    private String depPhone;

    private String picUrl;

    /**
     * attachId and the other int ids default to 0 when never set, so here 0 cannot be told apart
     * from a missing id.
     */
    private int attachId;

    /**
     * An int flag rather than a boolean; nothing here restricts it to 0 or 1.
     */
    private int isHandled;

    /**
     * createTime and createTimeStr are set separately and neither is derived from the other, so a
     * caller that changes one must update the other itself.
     */
    private String createTime;

    private String createTimeStr;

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

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDepId() {
        return depId;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDepPhone() {
        return depPhone;
    }

    public void setDepPhone(String depPhone) {
        this.depPhone = depPhone;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getAttachId() {
        return attachId;
    }

    public void setAttachId(int attachId) {
        this.attachId = attachId;
    }

    public int getIsHandled() {
        return isHandled;
    }

    public void setIsHandled(int isHandled) {
        this.isHandled = isHandled;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }
}
