/*
 * Holds the user's working day as a start time and an end time.
 */
package com.dallalix.teldatro.result;

import java.io.Serializable;

/**
 * The working hours of the user.
 */
public class WorkingHours implements Serializable {

    /**
     * Both times stay plain strings; nothing here parses them or checks that the start comes
     * before the end.
     */
    private String startTime;

    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
