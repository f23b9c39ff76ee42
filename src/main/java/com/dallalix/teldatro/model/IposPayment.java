/*
 * Holds one payment of a ticket: the payment name and its amount.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A payment of a POS ticket.
 */
public class IposPayment implements Serializable {

    private String paymentName;

    /**
     * A boxed Double, null when absent, so check it before unboxing.
     */
    private Double price;

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
