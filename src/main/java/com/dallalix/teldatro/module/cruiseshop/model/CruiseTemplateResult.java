package com.dallalix.teldatro.module.cruiseshop.model;

import java.io.Serializable;

/**
 * A cruise template and the number of its parent views.
 */
public class CruiseTemplateResult implements Serializable {

    private String id;

    private String name;

    private int childNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }
}
