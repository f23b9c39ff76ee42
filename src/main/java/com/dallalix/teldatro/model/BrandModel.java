/*
 * Pairs a brand's numeric id with its display name; both setters store values without checks, and
 * an id never set reads as 0.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A brand of the questions and answers.
 */
public class BrandModel implements Serializable {

    private int id;

    private String brandName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
