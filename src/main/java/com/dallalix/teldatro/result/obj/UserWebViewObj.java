/*
 * Holds one user picked for a web page: the user id and the name to show.
 */
package com.dallalix.teldatro.result.obj;

import java.io.Serializable;

/**
 * A user chosen for a web page.
 */
public class UserWebViewObj implements Serializable {

    private String userId;

    /**
     * Display text, kept apart from userId.
     */
    private String showName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
