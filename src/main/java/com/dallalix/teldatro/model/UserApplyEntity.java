/*
 * Public-field serializable record of one application; times are held twice, raw and as 4Show
 * strings, and nothing here keeps each pair in step.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * An application of a user.
 */
public class UserApplyEntity implements Serializable {

    public String sourceId;

    public int sourceType;

    public int state;

    public String showName;

    public String startWork;

    public String afterWork;

    public String createTime;

    public String endTime;

    public String startWork4Show;

    public String afterWork4Show;

    public String createTime4Show;
}
