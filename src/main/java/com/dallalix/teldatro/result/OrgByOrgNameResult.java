/*
 * Holds an enterprise's contact name and phone as two strings, returned as set; either stays null
 * until set.
 */
package com.dallalix.teldatro.result;

import java.io.Serializable;

/**
 * The contact person and phone of an enterprise.
 */
public class OrgByOrgNameResult implements Serializable {

    private String contact;

    private String phone;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
