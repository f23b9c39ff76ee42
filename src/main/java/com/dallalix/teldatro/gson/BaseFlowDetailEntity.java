package com.dallalix.teldatro.gson;

import java.io.Serializable;

/**
 * The detail of a passenger flow entry.
 */
public class BaseFlowDetailEntity<T> implements Serializable {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
