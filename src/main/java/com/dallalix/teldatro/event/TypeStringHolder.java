/*
 * Holds one string type fixed at construction, read through getType.
 */
package com.dallalix.teldatro.event;

public class TypeStringHolder {
	
	private String type;
	
	public TypeStringHolder(String type){
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
