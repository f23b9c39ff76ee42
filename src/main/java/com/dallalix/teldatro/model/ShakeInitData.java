/*
 * Serializable holder of a single int total, 0 until setTotal is called.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * Number of snapshots to check.
 */
public class ShakeInitData implements Serializable {

    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
