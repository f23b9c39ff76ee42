package com.dallalix.teldatro.model;

/**
 * The add (actionType 0) or remove (actionType 1) tile of the member grid.
 */
public class ProfileSettingMoreEntity {

    public int actionType;
}
