package com.dallalix.teldatro.module.alarm.model;

import java.io.Serializable;
import java.util.List;

/**
 * The shops with their alarm state, and the numbers of shops with alarms on and off.
 */
public class AlarmDepResult implements Serializable {

    private Integer openNum;

    private Integer closeNum;

    private List<AlarmDepInfo> data;

    public Integer getOpenNum() {
        return openNum;
    }

    public void setOpenNum(Integer openNum) {
        this.openNum = openNum;
    }

    public Integer getCloseNum() {
        return closeNum;
    }

    public void setCloseNum(Integer closeNum) {
        this.closeNum = closeNum;
    }

    public List<AlarmDepInfo> getData() {
        return data;
    }

    public void setData(List<AlarmDepInfo> data) {
        this.data = data;
    }
}
