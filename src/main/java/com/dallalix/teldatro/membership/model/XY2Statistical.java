package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * A point of a grouped bar chart: the label and the two values.
 */
public class XY2Statistical implements Serializable {

    private String x;

    private float y1;

    private float y2;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public float getY1() {
        return y1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }
}
