package com.dallalix.teldatro.module.alarm.model;

import java.io.Serializable;

/**
 * A shop with its alarm state (0 off, 1 on), and the pinyin and sort letter of its name.
 */
public class AlarmDepInfo implements Serializable {

    private String depId;

    private String depName;

    private int depStatus;

    private String pyName;

    private String sortLetter;

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public int getDepStatus() {
        return depStatus;
    }

    public void setDepStatus(int depStatus) {
        this.depStatus = depStatus;
    }

    public String getPyName() {
        return pyName;
    }

    public void setPyName(String pyName) {
        this.pyName = pyName;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
