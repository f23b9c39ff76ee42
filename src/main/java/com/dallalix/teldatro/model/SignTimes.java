package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * Number of signs of a day.
 */
public class SignTimes implements Serializable {

    private String signNum;

    public String getSignNum() {
        return signNum;
    }

    public void setSignNum(String signNum) {
        this.signNum = signNum;
    }
}
