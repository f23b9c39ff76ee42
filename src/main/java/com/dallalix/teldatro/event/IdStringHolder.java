/*
 * Holds one string id fixed at construction, read through getId.
 */
package com.dallalix.teldatro.event;

public class IdStringHolder {
	
	private String id;
	
	public IdStringHolder(String id){
		this.id = id;
	}

	public String getId() {
		return id;
	}

}
