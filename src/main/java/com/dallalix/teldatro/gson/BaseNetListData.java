package com.dallalix.teldatro.gson;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a list reply: the items in data and the total count of items on the server.
 */
public class BaseNetListData<T> implements Serializable {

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
