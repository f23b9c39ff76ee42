/*
 * Groups an organization with its child organizations and its users, as passed to the constructor;
 * the lists are held by reference, so later changes by whoever built them show here.
 */
package com.dallalix.teldatro.result;

import com.dallalix.teldatro.model.User;

import java.util.List;

/**
 * An organization as loaded: its child organizations and its users.
 */
public class ContactOrgResult {

    /**
     * Any of the three may be null; neither the constructor nor the setters check them.
     */
    private ContactOrgObj orgData;

    private List<ContactOrgObj> orgList;

    private List<User> userList;

    public ContactOrgResult(ContactOrgObj orgData, List<ContactOrgObj> orgList, List<User> userList) {
        this.orgData = orgData;
        this.orgList = orgList;
        this.userList = userList;
    }

    public ContactOrgObj getOrgData() {
        return orgData;
    }

    public void setOrgData(ContactOrgObj orgData) {
        this.orgData = orgData;
    }

    public List<ContactOrgObj> getOrgList() {
        return orgList;
    }

    public void setOrgList(List<ContactOrgObj> orgList) {
        this.orgList = orgList;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
}
