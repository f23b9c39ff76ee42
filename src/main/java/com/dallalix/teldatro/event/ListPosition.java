/*
 * Holds one int position, fixed at construction, with no range check.
 */
package com.dallalix.teldatro.event;

public class ListPosition {
	
	private int position;
	
	public ListPosition(int position){
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

}
