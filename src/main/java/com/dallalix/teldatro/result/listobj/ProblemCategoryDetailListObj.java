/*
 * Holds one sub-category of a problem category as a string id and a display name, with no link
 * back to its parent category.
 */
package com.dallalix.teldatro.result.listobj;

import java.io.Serializable;

/**
 * A sub-category of a problem category.
 */
public class ProblemCategoryDetailListObj implements Serializable {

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
