/*
 * Holds one employee record keyed by face: personal data, a face image URL, a department id and
 * name, a reception count and vipEnterpriseId. Every member is a plain getter or setter with no
 * checks, so each boxed field may be null.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * An employee known by face: name, birthday, phone, gender, shop, face and the number of customers received.
 */
public class FaceWorkerBo implements Serializable {

    private String name;

    /**
     * birthday is kept as a String, not a date, so any parsing or format checking is left to
     * whoever reads it.
     */
    private String birthday;

    private String phoneNumber;

    /**
     * gender, depId, receptionNum and vipEnterpriseId are boxed Integer, so they stay null until
     * set, and unboxing a null one to int throws NullPointerException.
     */
    private Integer gender;

    private String faceUrl;

    private Integer depId;

    private String depName;

    private Integer receptionNum;

    private Integer vipEnterpriseId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public Integer getDepId() {
        return depId;
    }

    public void setDepId(Integer depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public Integer getReceptionNum() {
        return receptionNum;
    }

    public void setReceptionNum(Integer receptionNum) {
        this.receptionNum = receptionNum;
    }

    public Integer getVipEnterpriseId() {
        return vipEnterpriseId;
    }

    public void setVipEnterpriseId(Integer vipEnterpriseId) {
        this.vipEnterpriseId = vipEnterpriseId;
    }
}
