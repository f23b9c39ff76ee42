/*
 * Holds a single start flag, set by the constructor and changeable through setStart.
 */
package com.dallalix.teldatro.event;

public class StartFlag {
	
	private boolean start;

	public StartFlag(boolean start) {
		super();
		this.start = start;
	}

	public boolean isStart() {
		return start;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

}
