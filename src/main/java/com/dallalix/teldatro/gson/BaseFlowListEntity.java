package com.dallalix.teldatro.gson;

import java.io.Serializable;
import java.util.List;

/**
 * A list of passenger flow entries with the total count.
 */
public class BaseFlowListEntity<T> implements Serializable {

    private List<T> data;

    private int total;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
