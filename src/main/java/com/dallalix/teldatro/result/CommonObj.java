package com.dallalix.teldatro.result;

import java.io.Serializable;

/**
 * Data of a write operation: the id of the record written, or the error code of a failure.
 */
public class CommonObj implements Serializable {

    private String id;

    private int errorCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
