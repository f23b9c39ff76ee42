/*
 * Serializable sale record holding its id, type, department id, shop name, ticket date and time,
 * price and ticket count, plus a list of GoodInfo items. Every scalar field is a String, including
 * price and count, so no parsing or arithmetic happens here; setters store values unchanged.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A sale: shop, date and time, price, number of tickets and its goods.
 */
public class PosModel implements Serializable {

    private String id;

    private String type;

    private String depId;

    private String shopName;

    /**
     * Date and time are held in two separate strings, ticketDate and ticketTime.
     */
    private String ticketDate;

    private String ticketTime;

    /**
     * Price stays text; a caller needing a number must parse it and handle null or non-numeric
     * values.
     */
    private String price;

    private String ticketNum;

    private List<GoodInfo> goodsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTicketDate() {
        return ticketDate;
    }

    public void setTicketDate(String ticketDate) {
        this.ticketDate = ticketDate;
    }

    public String getTicketTime() {
        return ticketTime;
    }

    public void setTicketTime(String ticketTime) {
        this.ticketTime = ticketTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public List<GoodInfo> getGoodsList() {
        return goodsList;
    }

    /**
     * Keeps the caller's list reference.
     */
    public void setGoodsList(List<GoodInfo> goodsList) {
        this.goodsList = goodsList;
    }
}
