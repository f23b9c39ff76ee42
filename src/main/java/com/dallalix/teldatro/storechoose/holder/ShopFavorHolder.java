/*
 * Immutable pair of a shop ID and a favorite flag, both fixed at construction and exposed only
 * through getters.
 */
package com.dallalix.teldatro.storechoose.holder;

/**
 * 描述：门店切换收藏动作
 */

public class ShopFavorHolder {

    private int id;
    private boolean favor;

    public ShopFavorHolder(int shopId, boolean isFavor) {
        this.id = shopId;
        this.favor = isFavor;
    }

    public int getId() {
        return id;
    }

    public boolean isFavor() {
        return favor;
    }
}
