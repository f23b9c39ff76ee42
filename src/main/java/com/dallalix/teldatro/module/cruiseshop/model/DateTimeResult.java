package com.dallalix.teldatro.module.cruiseshop.model;

import java.io.Serializable;

/**
 * A duration in hours, minutes and seconds.
 */
public class DateTimeResult implements Serializable {

    private int hour;

    private int minute;

    private int second;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
