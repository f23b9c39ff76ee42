/*
 * Holds one match record between two face image URLs, the source and the destination. Besides the
 * URLs it carries an id, a uuid, a confidence value, three threshold values, several flags and a
 * creation time. There is no behaviour beyond getters and setters, and every value is stored and
 * returned as given, with no checks or conversion.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A match of a captured face (faceUrlSrc) to a member's face (faceUrlDst), with its confidence and the marks set when it is checked.
 */
public class FaceConfidenceVip implements Serializable {

    /**
     * id is a primitive long, so a record whose id was never set reads 0 rather than null.
     */
    private long id;

    private String uuid;

    private String faceUrlSrc;

    private String faceUrlDst;

    /**
     * confidence and the three threshold fields are boxed Double, so any of them may be null when
     * not supplied, and unboxing a null one into a double throws NullPointerException.
     */
    private Double confidence;

    private Double thresholds3;

    private Double thresholds4;

    private Double thresholds5;

    /**
     * The is* flags are boxed Integer and stay null until set, unlike hasVerify below, which is a
     * primitive int and reads 0 when never set.
     */
    private Integer isMatch;

    private Integer isCorrect;

    private Integer isHighlight;

    private Integer isInvalid;

    private int hasVerify;

    private Date createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFaceUrlSrc() {
        return faceUrlSrc;
    }

    public void setFaceUrlSrc(String faceUrlSrc) {
        this.faceUrlSrc = faceUrlSrc;
    }

    public String getFaceUrlDst() {
        return faceUrlDst;
    }

    public void setFaceUrlDst(String faceUrlDst) {
        this.faceUrlDst = faceUrlDst;
    }

    public Double getConfidence() {
        return confidence;
    }

    public void setConfidence(Double confidence) {
        this.confidence = confidence;
    }

    public Double getThresholds3() {
        return thresholds3;
    }

    public void setThresholds3(Double thresholds3) {
        this.thresholds3 = thresholds3;
    }

    public Double getThresholds4() {
        return thresholds4;
    }

    public void setThresholds4(Double thresholds4) {
        this.thresholds4 = thresholds4;
    }

    public Double getThresholds5() {
        return thresholds5;
    }

    public void setThresholds5(Double thresholds5) {
        this.thresholds5 = thresholds5;
    }

    public Integer getIsMatch() {
        return isMatch;
    }

    public void setIsMatch(Integer isMatch) {
        this.isMatch = isMatch;
    }

    public Integer getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(Integer isCorrect) {
        this.isCorrect = isCorrect;
    }

    public Integer getIsHighlight() {
        return isHighlight;
    }

    public void setIsHighlight(Integer isHighlight) {
        this.isHighlight = isHighlight;
    }

    public Integer getIsInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(Integer isInvalid) {
        this.isInvalid = isInvalid;
    }

    public int getHasVerify() {
        return hasVerify;
    }

    public void setHasVerify(int hasVerify) {
        this.hasVerify = hasVerify;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
