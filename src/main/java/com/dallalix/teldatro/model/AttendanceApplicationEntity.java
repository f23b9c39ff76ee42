package com.dallalix.teldatro.model;

/**
 * A kind of attendance application shown as a tile: type, icon, name and whether it can be applied for.
 */
public class AttendanceApplicationEntity {

    public int type;

    public int iconId;

    public String name;

    public int status;
}
