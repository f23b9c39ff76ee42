package com.dallalix.teldatro.gson;

import java.io.Serializable;

/**
 * An entity wrapped in data, with the type it belongs to.
 */
public class BaseNetEntityWithType<T> implements Serializable {

    private T data;

    private String type;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
