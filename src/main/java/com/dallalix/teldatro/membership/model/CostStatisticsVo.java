package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * A good and how many of it a customer bought.
 */
public class CostStatisticsVo implements Serializable {

    private String goodsName;

    private String num;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
