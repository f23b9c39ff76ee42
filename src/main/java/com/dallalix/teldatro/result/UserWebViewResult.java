/*
 * Carries a web page's request to pick users, and the answer to it: the mode, two int flags, the
 * chosen ids as one string and the chosen users as a list.
 */
package com.dallalix.teldatro.result;

import com.dallalix.teldatro.result.obj.UserWebViewObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The users a web page asks to choose (type 1 single, 2 several), and the users chosen.
 */
public class UserWebViewResult implements Serializable {

    private int type;

    private int isAtAll;

    private int isHaveSelf;

    /**
     * Kept apart from users, and nothing here builds one from the other, so callers must keep the
     * two in step.
     */
    private String userIds;

    /**
     * Starts as an empty list, so getUsers returns non-null unless setUsers is given null.
     */
    private List<UserWebViewObj> users = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsAtAll() {
        return isAtAll;
    }

    public void setIsAtAll(int isAtAll) {
        this.isAtAll = isAtAll;
    }

    public int getIsHaveSelf() {
        return isHaveSelf;
    }

    public void setIsHaveSelf(int isHaveSelf) {
        this.isHaveSelf = isHaveSelf;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public List<UserWebViewObj> getUsers() {
        return users;
    }

    public void setUsers(List<UserWebViewObj> users) {
        this.users = users;
    }
}
