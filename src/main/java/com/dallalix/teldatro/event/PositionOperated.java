/*
 * Pairs a position with an int operated value; both are fixed at construction and stored
 * unchecked.
 */
package com.dallalix.teldatro.event;

public class PositionOperated {
	
	private int position;
	
	private int operated;

	public PositionOperated(int position, int isOperated) {
		super();
		this.position = position;
		this.operated = isOperated;
	}

	public int getPosition() {
		return position;
	}

	public int getOperated() {
		return operated;
	}
	
}
