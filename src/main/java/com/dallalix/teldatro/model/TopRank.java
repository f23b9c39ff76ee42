/*
 * Serializable ranking entry holding a shop id, name and address, an int visitor count, a sale
 * figure as text, an int attention value and a boolean setName flag, all stored unchanged.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A shop of the ranking by passenger flow.
 */
public class TopRank implements Serializable {

    private int id;

    private String name;

    private String address;

    private int incount;

    /**
     * Sale is a String while incount is an int, so sales need parsing before any math.
     */
    private String sale;

    private int attention;

    /**
     * A boolean field named setName, so its setter is setSetName and its getter isSetName,
     * distinct from setName(String).
     */
    private boolean setName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIncount() {
        return incount;
    }

    public void setIncount(int incount) {
        this.incount = incount;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public boolean isSetName() {
        return setName;
    }

    public void setSetName(boolean setName) {
        this.setName = setName;
    }
}
