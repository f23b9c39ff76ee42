/*
 * Mutable wrapper around one FavorShop, which is set at construction and can be replaced through
 * setShop.
 */
package com.dallalix.teldatro.storechoose.holder;

import com.dallalix.teldatro.model.FavorShop;

public class FavorShopHolder {

    private FavorShop shop;

    public FavorShopHolder(FavorShop shop) {
        this.shop = shop;
    }

    public FavorShop getShop() {
        return shop;
    }

    public void setShop(FavorShop shop) {
        this.shop = shop;
    }
}
