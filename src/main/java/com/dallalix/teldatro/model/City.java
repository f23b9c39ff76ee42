/*
 * Holds a city's id, display text and its districts, the upper level of a two-level
 * city-to-district tree.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A city with its districts.
 */
public class City implements Serializable {

    private int id;

    private String text;

    /**
     * The setter keeps the list reference it is given, so later changes to that list show here; it
     * stays null until set.
     */
    private List<District> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<District> getChildren() {
        return children;
    }

    public void setChildren(List<District> children) {
        this.children = children;
    }
}
