package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * How often a regular customer came into the shop.
 */
public class RegularBo implements Serializable {

    private Integer intoShopNum;

    public Integer getIntoShopNum() {
        return intoShopNum;
    }

    public void setIntoShopNum(Integer intoShopNum) {
        this.intoShopNum = intoShopNum;
    }
}
