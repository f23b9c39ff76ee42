/*
 * Holds a single int item id, set by the constructor and changeable through setItemId.
 */
package com.dallalix.teldatro.event;

public class IdWrapper {
	
	private int itemId;

	public IdWrapper(int itemId) {
		this.itemId = itemId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	
}
