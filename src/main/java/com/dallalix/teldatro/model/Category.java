/*
 * Holds a category id and name; the no-argument constructor leaves id at 0 and name null, while
 * the other constructor sets both.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A category: id and name.
 */
public class Category implements Serializable {

    private int id;

    private String name;

    /**
     * Needed because declaring the two-argument constructor removes the implicit default one.
     */
    public Category() {
    }

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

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
