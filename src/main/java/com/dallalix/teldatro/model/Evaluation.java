/*
 * Groups a problem's status with the detailed rules applied and the remarks made, each list stored
 * as its setter receives it.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.model.obj.DetailedRules;

import java.io.Serializable;
import java.util.List;

/**
 * Evaluation of a problem: its state, the rules applied and the remarks.
 */
public class Evaluation implements Serializable {

    /**
     * An int with no named values here; it reads 0 until set.
     */
    private int status;

    private List<DetailedRules> detailedRules;

    /**
     * Holds several Remark entries; null until set.
     */
    private List<Remark> remark;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DetailedRules> getDetailedRules() {
        return detailedRules;
    }

    public void setDetailedRules(List<DetailedRules> detailedRules) {
        this.detailedRules = detailedRules;
    }

    public List<Remark> getRemark() {
        return remark;
    }

    public void setRemark(List<Remark> remark) {
        this.remark = remark;
    }
}
