/*
 * Groups the figures of one marketing activity: two counts, a nested CouponBean for coupons, a
 * nested OrderBean for order amounts and a list of PieChartVo charts. The nested classes are
 * static and Serializable like the outer class, so the whole tree serializes together. Nothing is
 * computed here; every value is stored as set.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * Figures of a marketing activity: visits, registrations, coupons, orders and charts.
 */
public class MarketingDataModel implements Serializable {

    /**
     * joinTimes and registerNums are primitive ints and read 0 when never set, while coupon, order
     * and pieChart are references and stay null.
     */
    private int joinTimes;

    private int registerNums;

    private CouponBean coupon;

    private OrderBean order;

    private List<PieChartVo> pieChart;

    public int getJoinTimes() {
        return joinTimes;
    }

    public void setJoinTimes(int joinTimes) {
        this.joinTimes = joinTimes;
    }

    public int getRegisterNums() {
        return registerNums;
    }

    public void setRegisterNums(int registerNums) {
        this.registerNums = registerNums;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public List<PieChartVo> getPieChart() {
        return pieChart;
    }

    public void setPieChart(List<PieChartVo> pieChart) {
        this.pieChart = pieChart;
    }

    public static class CouponBean implements Serializable {

        private int grantNums;

        private int useNums;

        /**
         * consumeRate is stored as a String and is not computed from grantNums and useNums, so it
         * does not follow either count when they are changed.
         */
        private String consumeRate;

        public int getGrantNums() {
            return grantNums;
        }

        public void setGrantNums(int grantNums) {
            this.grantNums = grantNums;
        }

        public int getUseNums() {
            return useNums;
        }

        public void setUseNums(int useNums) {
            this.useNums = useNums;
        }

        public String getConsumeRate() {
            return consumeRate;
        }

        public void setConsumeRate(String consumeRate) {
            this.consumeRate = consumeRate;
        }
    }

    public static class OrderBean implements Serializable {

        /**
         * The three amounts are doubles stored independently; actualPrice is not derived here from
         * totalPrice and discountPrice.
         */
        private double totalPrice;

        private double discountPrice;

        private double actualPrice;

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public double getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(double actualPrice) {
            this.actualPrice = actualPrice;
        }
    }
}
