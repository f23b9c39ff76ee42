/*
 * Holds one int number fixed at construction, with only a getter.
 */
package com.dallalix.teldatro.event;

public class NumberHolder {
	
	private int number;
	
	public NumberHolder(int number){
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

}
