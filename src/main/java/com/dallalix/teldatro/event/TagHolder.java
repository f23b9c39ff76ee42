/*
 * Holds one string tag fixed at construction, with only a getter.
 */
package com.dallalix.teldatro.event;

public class TagHolder {
	
	private String tag;
	
	public TagHolder(String tag){
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
	
}
