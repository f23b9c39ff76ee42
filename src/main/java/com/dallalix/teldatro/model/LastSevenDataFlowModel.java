/*
 * Serializable holder pairing one day's time string with an int count and a double sale amount;
 * setters store values as given, with no check or conversion, so unset fields stay null or 0.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * Passenger flow and sales of one of the last seven days.
 */
public class LastSevenDataFlowModel implements Serializable {

    private String recordTime;

    private int inCount1;

    private double sale;

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getInCount1() {
        return inCount1;
    }

    public void setInCount1(int inCount1) {
        this.inCount1 = inCount1;
    }

    public double getSale() {
        return sale;
    }

    public void setSale(double sale) {
        this.sale = sale;
    }
}
