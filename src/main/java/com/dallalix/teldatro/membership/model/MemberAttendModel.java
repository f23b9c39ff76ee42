/*
 * Holds one visit as a creation time string and a face image URL. Both are Strings that are never
 * parsed, so createTime keeps whatever format it arrived in.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * A visit of a customer: when, and the face captured.
 */
public class MemberAttendModel implements Serializable {

    private String createTime;

    private String faceUrl;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
