/*
 * Holds one int type, set once by the constructor, with no setter.
 */
package com.dallalix.teldatro.event;

public class TypeCarrier {
	
	private int type;
	
	public TypeCarrier(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
}
