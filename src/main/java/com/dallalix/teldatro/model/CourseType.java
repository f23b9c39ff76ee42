/*
 * Holds a course type's id, name and picture address; CourseInfor also uses this class for its
 * labels, so a change here affects both.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A type of course.
 */
public class CourseType implements Serializable {

    private int id;

    private String name;

    private String picUrl;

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
