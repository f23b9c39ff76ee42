/*
 * Wraps a ShopListObj. The field is named shopListData but is read and written through getShopList
 * and setShopList.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.result.ShopListObj;

public class ShopListHolder {
	
	private ShopListObj shopListData;
	
	public ShopListHolder(ShopListObj data){
		this.shopListData = data;
	}

	public ShopListObj getShopList() {
		return shopListData;
	}

	public void setShopList(ShopListObj data) {
		this.shopListData = data;
	}

}
