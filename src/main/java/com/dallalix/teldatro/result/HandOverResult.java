/*
 * Holds one handover book reminder as flat fields: its id and type, two text fields, the writing
 * user's id, names and picture, and a creation time. It only stores and returns values, with no
 * checks, so absent fields stay 0 or null.
 */
package com.dallalix.teldatro.result;

import java.io.Serializable;

/**
 * A handover book reminder.
 */
public class HandOverResult implements Serializable {

    /**
     * The reminder's own id is an int while userId below is a String, so the two cannot be
     * compared directly.
     */
    private int id;

    /**
     * An int code; this class defines no values for it.
     */
    private int type;

    private String content;

    private String description;

    private String userId;

    private String userName;

    private String userShortName;

    private String userPicture;

    /**
     * Kept as a string; nothing here parses it into a date.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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

    public String getUserShortName() {
        return userShortName;
    }

    public void setUserShortName(String userShortName) {
        this.userShortName = userShortName;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
