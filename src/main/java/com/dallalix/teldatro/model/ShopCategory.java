/*
 * Serializable tag with an int type, an int id and a name. It can be built empty and then filled
 * through setters, or filled at once by the three-argument constructor.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A tag of shops.
 */
public class ShopCategory implements Serializable {

    private int tagType;

    private int id;

    private String tagName;

    /**
     * No-argument form, leaving the ints at 0 and the name null.
     */
    public ShopCategory() {
    }

    public ShopCategory(int tagType, int id, String tagName) {
        this.tagType = tagType;
        this.id = id;
        this.tagName = tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
