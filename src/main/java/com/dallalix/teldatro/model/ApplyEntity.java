package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * An application type with the time its applications start.
 */
public class ApplyEntity implements Serializable {

    public int applyType;

    public Integer applyStart;
}
