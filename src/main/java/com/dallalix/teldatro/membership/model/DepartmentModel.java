/*
 * Serializable id and name of one shop, as listed in an ActivityModel's deplist; plain accessors
 * without validation.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * A shop of a marketing activity.
 */
public class DepartmentModel implements Serializable {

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
