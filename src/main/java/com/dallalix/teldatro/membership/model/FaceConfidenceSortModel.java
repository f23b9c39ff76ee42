/*
 * Holds one captured face as a uuid, a face image URL and a capture time, together with the
 * FaceConfidenceVip matches for it. Every member is a plain getter or setter, and the class is
 * Serializable so it can go through Java serialization.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A captured face with the members it was matched to.
 */
public class FaceConfidenceSortModel implements Serializable {

    private String uuid;

    private String faceUrl;

    private Date time;

    /**
     * vipList starts as an empty list, so a new instance returns a list rather than null, but
     * setVipList replaces it with whatever is passed, null included.
     */
    private List<FaceConfidenceVip> vipList = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public List<FaceConfidenceVip> getVipList() {
        return vipList;
    }

    public void setVipList(List<FaceConfidenceVip> vipList) {
        this.vipList = vipList;
    }
}
