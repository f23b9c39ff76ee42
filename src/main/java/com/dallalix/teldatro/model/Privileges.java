/*
 * Serializable wrapper around a single privilege name string, stored and returned unchanged.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A privilege of a user.
 */
public class Privileges implements Serializable {

    private String privilegeName;

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }
}
