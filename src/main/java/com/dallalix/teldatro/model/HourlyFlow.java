/*
 * Carries only a name string, set and read through a plain getter and setter pair.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * Passenger flow of one hour.
 */
public class HourlyFlow implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
