/*
 * Serializable pair of an int id and a name string for one preset, both stored unchanged by their
 * setters; id is 0 until set.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A preset position of a camera.
 */
public class PresettingInfo implements Serializable {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
