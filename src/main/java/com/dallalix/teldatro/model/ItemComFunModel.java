/*
 * Holds a module's id and description, each set and read through plain accessors; an unset id
 * reads 0.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A module of the common functions.
 */
public class ItemComFunModel implements Serializable {

    private int id;

    private String moduleDesc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModuleDesc() {
        return moduleDesc;
    }

    public void setModuleDesc(String moduleDesc) {
        this.moduleDesc = moduleDesc;
    }
}
