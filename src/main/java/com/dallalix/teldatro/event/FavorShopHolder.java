/*
 * Wraps a single FavorShop given at construction, with a getter and no setter.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.FavorShop;

public class FavorShopHolder {
	
	private FavorShop favorShop;
	
	public FavorShopHolder(FavorShop favorShop){
		this.favorShop = favorShop;
	}

	public FavorShop getFavorShop() {
		return favorShop;
	}

}
