package com.dallalix.teldatro.model.handover;

import java.io.Serializable;

/**
 * A user who may see or is reminded of a handover book.
 */
public class UserBo implements Serializable {

    private Integer userId;

    private String userName;

    private String showName;

    private String shortName;

    private String picture;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
