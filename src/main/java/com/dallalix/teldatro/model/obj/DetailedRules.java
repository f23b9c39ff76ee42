package com.dallalix.teldatro.model.obj;

import java.io.Serializable;

/**
 * A rule of an evaluation.
 */
public class DetailedRules implements Serializable {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
