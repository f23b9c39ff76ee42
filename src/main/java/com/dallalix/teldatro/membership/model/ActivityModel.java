/*
 * Serializable holder for a marketing activity: an int id, a display name and deplist, the shops
 * it runs in. Plain getters and setters without checks; deplist stays null until set.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * A marketing activity and the shops it runs in.
 */
public class ActivityModel implements Serializable {

    private int id;

    private String name;

    private List<DepartmentModel> deplist;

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

    public List<DepartmentModel> getDeplist() {
        return deplist;
    }

    public void setDeplist(List<DepartmentModel> deplist) {
        this.deplist = deplist;
    }
}
