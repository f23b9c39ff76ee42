/*
 * Holds one rule under a problem sub-category: a string id, its description text and a checked
 * flag.
 */
package com.dallalix.teldatro.result.listobj;

import java.io.Serializable;

/**
 * A rule of a problem sub-category, and whether it is checked.
 */
public class ProblemCategoryDetailRulesListObj implements Serializable {

    private String id;

    private String description;

    /**
     * Starts false and changes only through setHasChecked; nothing here saves the flag.
     */
    private boolean hasChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }
}
