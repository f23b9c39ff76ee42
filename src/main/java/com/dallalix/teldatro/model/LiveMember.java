/*
 * Serializable holder of a member's four string values: user id, user name, display name and
 * picture, each stored and returned unchanged by its setter and getter.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A member invited to a course.
 */
public class LiveMember implements Serializable {

    private String userId;

    private String userName;

    /**
     * Display text, held apart from userName.
     */
    private String showName;

    private String picture;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
