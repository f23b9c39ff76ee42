package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A leave applied for on a day.
 */
public class SignLeaveEntity implements Serializable {

    public String starttime;

    public String aftertime;

    public int leavetype;
}
