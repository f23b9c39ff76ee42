/*
 * Holds a level's Integer id and its name; the id is boxed, so it is null rather than 0 until set.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * A member level of the enterprise.
 */
public class VipLevel implements Serializable {

    private Integer id;

    private String levelName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
