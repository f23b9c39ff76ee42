package com.dallalix.teldatro.gson;

import java.io.Serializable;

/**
 * Data of a write operation: whether the operation took effect.
 */
public class BaseOperateEntity implements Serializable {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
