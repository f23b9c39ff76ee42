/*
 * Holds one chosen rule or category as a string id and a name, the same shape as the category list
 * items.
 */
package com.dallalix.teldatro.result.obj;

import java.io.Serializable;

/**
 * A rule or category chosen.
 */
public class RulesObj implements Serializable {

    private String id;

    private String name;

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
}
