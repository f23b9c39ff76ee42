/*
 * Serializable holder of three strings for one good: id, name and number, each stored and returned
 * unchanged.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A good of a list ticket.
 */
public class ListNumberGoods implements Serializable {

    private String goodsId;

    private String goodsName;

    /**
     * Kept as a String, so any count arithmetic needs a parse by the caller.
     */
    private String goodsNum;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }
}
