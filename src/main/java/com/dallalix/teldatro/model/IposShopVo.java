/*
 * Holds a shop's ticket count and total price as primitive values.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * Number of tickets and total price of a shop.
 */
public class IposShopVo implements Serializable {

    private int ticketNum;

    /**
     * A primitive double, so it reads 0.0 rather than null when absent; a missing total and a zero
     * total look the same.
     */
    private double totalPrice;

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
