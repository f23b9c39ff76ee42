package com.dallalix.teldatro.model;

import java.util.Date;

/**
 * Date header of the application list: the month shown and the position of the header.
 */
public class ApplyDateEntity {

    public String dateStr;

    public int position;
}
