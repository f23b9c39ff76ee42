/*
 * Serializable province record holding an int id, display text and a list of City children, each
 * set and read unchanged.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities.
 */
public class Province implements Serializable {

    private int id;

    private String text;

    /**
     * The nested cities; null until setChildren runs.
     */
    private List<City> children;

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

    public List<City> getChildren() {
        return children;
    }

    public void setChildren(List<City> children) {
        this.children = children;
    }
}
