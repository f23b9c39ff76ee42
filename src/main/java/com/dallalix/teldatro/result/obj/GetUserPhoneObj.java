/*
 * Wraps the single phone number string returned for a user, stored without any format check.
 */
package com.dallalix.teldatro.result.obj;

import java.io.Serializable;

/**
 * The phone of a user.
 */
public class GetUserPhoneObj implements Serializable {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
