/*
 * Serializable wrapper around one page of ActivityModel entries; list stays null until setList is
 * called.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of marketing activities.
 */
public class EventJsonModel implements Serializable {

    private List<ActivityModel> list;

    public List<ActivityModel> getList() {
        return list;
    }

    public void setList(List<ActivityModel> list) {
        this.list = list;
    }
}
