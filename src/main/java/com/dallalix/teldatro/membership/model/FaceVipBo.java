/*
 * Carries the data of one member that can be changed: name, birthday, phone, gender, level id and
 * an id. setFaceVip copies all six fields from a VipBo in one call, while the other setters change
 * one field at a time.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * The data of a member sent when the member is changed.
 */
public class FaceVipBo implements Serializable {

    private String name;

    private String birthday;

    private String phoneNumber;

    private Integer gender;

    private Integer vipLevelId;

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

    public Integer getVipLevelId() {
        return vipLevelId;
    }

    public void setVipLevelId(Integer vipLevelId) {
        this.vipLevelId = vipLevelId;
    }

    public Integer getVipEnterpriseId() {
        return vipEnterpriseId;
    }

    public void setVipEnterpriseId(Integer vipEnterpriseId) {
        this.vipEnterpriseId = vipEnterpriseId;
    }

    /**
     * Takes the data of the member; vipEnterpriseId is the member's own record id.
     */
    public void setFaceVip(VipBo vipBo) {
        // vipBo must not be null, since its getters are called straight away. All six fields are
        // overwritten, so values set earlier through the single setters are lost, even where vipBo
        // returns null.
        this.name = vipBo.getName();
        this.birthday = vipBo.getBirthday();
        this.phoneNumber = vipBo.getPhoneNumber();
        this.gender = vipBo.getGender();
        this.vipLevelId = vipBo.getVipLevelId();
        this.vipEnterpriseId = vipBo.getId();
    }
}
