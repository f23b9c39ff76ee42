/*
 * Holds one int item, set by the constructor and changeable through setItem.
 */
package com.dallalix.teldatro.event;

public class ItemHolder {
	
	private int item = 0;
	
	public ItemHolder(int item){
		
		this.item = item;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}
	
}
