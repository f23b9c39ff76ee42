package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * The working hours of one day of the schedule.
 */
public class DateScheduleEntity implements Serializable {

    public String startwork;

    public String afterwork;
}
