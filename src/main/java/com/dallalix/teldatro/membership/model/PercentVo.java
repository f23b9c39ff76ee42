/*
 * Holds one pie slice as a name, a count and an integer percent. percent is stored as given and
 * not computed from count, so the two can disagree if only one is set.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * A slice of a pie chart: its name, count and percent.
 */
public class PercentVo implements Serializable {

    private String name;

    private int count;

    private int percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
