/*
 * Serializable holder of an int id and a descriptions string for one problem, passed through
 * getters and setters with no checks.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A problem of a brand.
 */
public class ProblemModel implements Serializable {

    private int id;

    private String descriptions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }
}
