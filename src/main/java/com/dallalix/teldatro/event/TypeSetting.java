/*
 * Holds one int type, set by the constructor and changeable through setType.
 */
package com.dallalix.teldatro.event;

public class TypeSetting {
	
	private int type;
	
	public TypeSetting(int type){
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
