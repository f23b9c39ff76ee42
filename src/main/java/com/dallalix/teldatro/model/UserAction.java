/*
 * Plain serializable holder of one module visit: a module id with start and end times, set and
 * read through getters and setters, with no check that the end comes after the start.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A visit of a module: when it started and ended.
 */
public class UserAction implements Serializable {

    private int moduleId;

    private long startTime;

    private long endTime;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
