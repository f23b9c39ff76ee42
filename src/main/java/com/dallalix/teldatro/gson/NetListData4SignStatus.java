package com.dallalix.teldatro.gson;

import java.io.Serializable;
import java.util.List;

/**
 * Shops near the sign position (data) and the sign state (signState) of the current user.
 */
public class NetListData4SignStatus<T> implements Serializable {

    private List<T> data;

    public int signState;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
