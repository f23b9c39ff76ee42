/*
 * Holds one goods line of a ticket: its name, price and discount.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A good of a POS ticket.
 */
public class IposGoods implements Serializable {

    private String goodsName;

    /**
     * price and discount are boxed Doubles, so either is null when absent and must be checked
     * before unboxing or arithmetic.
     */
    private Double price;

    private Double discount;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }
}
