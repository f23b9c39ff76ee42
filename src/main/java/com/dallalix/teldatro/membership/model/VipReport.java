/*
 * Holds the figures of a member report: counts as primitive ints, the male and famale shares as
 * Strings, and an age chart as a PieChartVo. Nothing is computed here, so malePercent and
 * famalePercent are not derived from maleNum, famaleNum or customerNum.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * The member report of a shop: members, new members, customers, the men and women among them and their ages.
 */
public class VipReport implements Serializable {

    private int vipNum;

    private int newVipNum;

    private int customerNum;

    private int maleNum;

    /**
     * The percent fields are Strings, so any symbol or rounding in them is kept as delivered, and
     * they must be parsed before any arithmetic.
     */
    private String malePercent;

    private int famaleNum;

    private String famalePercent;

    /**
     * ageChart stays null until set, unlike the int counts, which read 0.
     */
    private PieChartVo ageChart;

    public int getVipNum() {
        return vipNum;
    }

    public void setVipNum(int vipNum) {
        this.vipNum = vipNum;
    }

    public int getNewVipNum() {
        return newVipNum;
    }

    public void setNewVipNum(int newVipNum) {
        this.newVipNum = newVipNum;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(int customerNum) {
        this.customerNum = customerNum;
    }

    public int getMaleNum() {
        return maleNum;
    }

    public void setMaleNum(int maleNum) {
        this.maleNum = maleNum;
    }

    public String getMalePercent() {
        return malePercent;
    }

    public void setMalePercent(String malePercent) {
        this.malePercent = malePercent;
    }

    public int getFamaleNum() {
        return famaleNum;
    }

    public void setFamaleNum(int famaleNum) {
        this.famaleNum = famaleNum;
    }

    public String getFamalePercent() {
        return famalePercent;
    }

    public void setFamalePercent(String famalePercent) {
        this.famalePercent = famalePercent;
    }

    public PieChartVo getAgeChart() {
        return ageChart;
    }

    public void setAgeChart(PieChartVo ageChart) {
        this.ageChart = ageChart;
    }
}
