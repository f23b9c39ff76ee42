/*
 * Describes one POS ticket: its record id and ticket number, the shop, cashier and time, three
 * amounts, a linked video id, and the goods and payments that make it up. Every field is a boxed
 * or reference type, so any of them is null when not set, and each setter stores its value as
 * given.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A POS ticket.
 */
public class IposTicket implements Serializable {

    /**
     * id is an Integer record id, while ticketId is a separate String ticket number; neither is
     * derived from the other.
     */
    private Integer id;

    private String ticketId;

    private Integer depId;

    private String shopName;

    private String cashierName;

    private String ticketTimeStr;

    /**
     * price, guidePrice and received are set independently; nothing here computes one from the
     * others or from the goods and payments.
     */
    private Double price;

    private Double guidePrice;

    private Double received;

    /**
     * Null until set, so check it before unboxing.
     */
    private Integer videoId;

    /**
     * The getters return the stored lists themselves, so a caller editing a returned list changes
     * this ticket.
     */
    private List<IposGoods> goods;

    private List<IposPayment> payments;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public Integer getDepId() {
        return depId;
    }

    public void setDepId(Integer depId) {
        this.depId = depId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getTicketTimeStr() {
        return ticketTimeStr;
    }

    public void setTicketTimeStr(String ticketTimeStr) {
        this.ticketTimeStr = ticketTimeStr;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(Double guidePrice) {
        this.guidePrice = guidePrice;
    }

    public Double getReceived() {
        return received;
    }

    public void setReceived(Double received) {
        this.received = received;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public List<IposGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<IposGoods> goods) {
        this.goods = goods;
    }

    public List<IposPayment> getPayments() {
        return payments;
    }

    public void setPayments(List<IposPayment> payments) {
        this.payments = payments;
    }
}
