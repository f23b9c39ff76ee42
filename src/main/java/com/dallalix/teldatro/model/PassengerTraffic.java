/*
 * Serializable seven-day totals: visitor count, sales amount and number of sales, each set and
 * read as given, with no summing done here.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * Passengers and sales of the last seven days.
 */
public class PassengerTraffic implements Serializable {

    private int sevenDayIn;

    private double sevenDaySales;

    /**
     * Count of sales, distinct from the sevenDaySales amount.
     */
    private int sevenSaleCount;

    public int getSevenDayIn() {
        return sevenDayIn;
    }

    public void setSevenDayIn(int sevenDayIn) {
        this.sevenDayIn = sevenDayIn;
    }

    public double getSevenDaySales() {
        return sevenDaySales;
    }

    public void setSevenDaySales(double sevenDaySales) {
        this.sevenDaySales = sevenDaySales;
    }

    public int getSevenSaleCount() {
        return sevenSaleCount;
    }

    public void setSevenSaleCount(int sevenSaleCount) {
        this.sevenSaleCount = sevenSaleCount;
    }
}
