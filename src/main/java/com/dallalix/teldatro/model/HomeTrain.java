/*
 * Groups courses under one type string; the type is free text and the list holds full CourseInfor
 * entries.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of courses of one type (live, new, appointment, recommended ...).
 */
public class HomeTrain implements Serializable {

    private String type;

    private List<CourseInfor> trainingList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<CourseInfor> getTrainingList() {
        return trainingList;
    }

    /**
     * Stores the given list itself, so later changes to it show through getTrainingList.
     */
    public void setTrainingList(List<CourseInfor> trainingList) {
        this.trainingList = trainingList;
    }
}
