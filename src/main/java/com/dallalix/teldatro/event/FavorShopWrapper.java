/*
 * Wraps a FavorShop as FavorShopHolder does, but also offers setFavorShop, so the wrapped
 * reference can be swapped after construction.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.FavorShop;

public class FavorShopWrapper {
    
    private FavorShop favorShop;

    public FavorShopWrapper(FavorShop favorShop) {
        this.favorShop = favorShop;
    }

    public FavorShop getFavorShop() {
        return favorShop;
    }

    public void setFavorShop(FavorShop favorShop) {
        this.favorShop = favorShop;
    }

}
