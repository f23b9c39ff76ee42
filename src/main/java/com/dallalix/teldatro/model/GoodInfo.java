/*
 * Describes one line of a sale: the category id and name, unit price, quantity and price.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A good of a sale: its category, unit price, quantity and price.
 */
public class GoodInfo implements Serializable {

    private int iposCategoryId;

    private String categoryName;

    /**
     * unitPrice and price are strings while quantity is a Double, so arithmetic across them needs
     * parsing first; to multiply a unit price of "2.50" by a quantity of 4.0, the caller must
     * first parse the text to 2.5, giving 10.0.
     */
    private String unitPrice;

    /**
     * A boxed Double, so it is null when absent and unboxing it then throws NullPointerException.
     */
    private Double quantity;

    private String price;

    public int getIposCategoryId() {
        return iposCategoryId;
    }

    public void setIposCategoryId(int iposCategoryId) {
        this.iposCategoryId = iposCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
