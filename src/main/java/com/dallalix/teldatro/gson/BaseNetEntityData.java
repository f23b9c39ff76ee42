package com.dallalix.teldatro.gson;

import java.io.Serializable;

/**
 * A single entity wrapped in data.
 */
public class BaseNetEntityData<T> implements Serializable {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
