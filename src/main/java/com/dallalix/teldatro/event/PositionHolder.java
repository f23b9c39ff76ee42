/*
 * Holds one int position set by the constructor, read-only afterwards.
 */
package com.dallalix.teldatro.event;

public class PositionHolder {
	
	private int position;
	
	public PositionHolder(int position){
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

}
