/*
 * Event that carries a FavorShop and can convert it to the ShopListObj form used elsewhere.
 */
package com.dallalix.teldatro.module.cruiseshop.event;

import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.result.ShopListObj;

/**
 * 门店变更事件
 *
 */
public class ShopChangedEvent {
    private FavorShop favorShop;

    public ShopChangedEvent(FavorShop favorShop) {
        this.favorShop = favorShop;
    }

    public FavorShop getShop() {
        return favorShop;
    }

    public void setFavorShop(FavorShop favorShop) {
        this.favorShop = favorShop;
    }

    /**
     * 返回一般场合使用的门店对象
     */
    public ShopListObj toShopListObj() {
        // Returns null when no shop is held; otherwise it copies only id, name, latitude and
        // longitude, which covers what checkInScope reads.
        ShopListObj st = null;
        if (this.favorShop != null) {
            st = new ShopListObj();
            st.setId(favorShop.getId());
            st.setName(favorShop.getName());
            st.setLatitude(favorShop.getLatitude());
            st.setLongitude(favorShop.getLongitude());
        }
        return st;
    }
}
