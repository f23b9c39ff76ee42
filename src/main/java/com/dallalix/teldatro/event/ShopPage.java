/*
 * Carries one page of FavorShop entries: the list, its page number and a completed flag, all set
 * by the constructor and changeable through setters.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.FavorShop;

import java.util.ArrayList;
import java.util.List;

public class ShopPage {
	
	/**
	 * The constructor replaces this empty list with its argument, so null input leaves the field
	 * null.
	 */
	private List<FavorShop> shopList = new ArrayList<FavorShop>();
	
	private int page;
	
	private boolean completed;
	
	public ShopPage(List<FavorShop> shopList, int page, boolean isCompleted){
		this.shopList = shopList;
		this.page = page;
		this.completed = isCompleted;
	}

	public List<FavorShop> getShopList() {
		return shopList;
	}

	public void setShopList(List<FavorShop> shopList) {
		this.shopList = shopList;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

}
