/*
 * Holds one district's id and display text; City keeps a list of these as its children.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A district of a city.
 */
public class District implements Serializable {

    private int id;

    private String text;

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
}
