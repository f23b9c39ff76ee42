package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A user who signed up and waits for approval.
 */
public class UncheckedSignUsers implements Serializable {

    private int id;

    private String showName;

    private String phone;

    private String fromUserName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }
}
