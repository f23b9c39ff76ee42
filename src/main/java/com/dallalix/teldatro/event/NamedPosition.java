/*
 * Pairs an int position with a name; both are set by the constructor, and both can be changed
 * through setters.
 */
package com.dallalix.teldatro.event;

public class NamedPosition {

	private int position;
	
	private String name;
	
	public NamedPosition(int position, String name){
		this.position = position;
		this.name = name;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
