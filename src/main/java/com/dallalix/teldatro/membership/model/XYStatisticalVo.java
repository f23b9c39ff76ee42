package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * A point of a chart: the label and the value.
 */
public class XYStatisticalVo implements Serializable {

    private String x;

    private float y;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
