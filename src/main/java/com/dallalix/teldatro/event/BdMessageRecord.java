/*
 * Holds a single BDMessage fixed at construction and exposes it through a getter.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.BDMessage;

public class BdMessageRecord {
	
	private BDMessage message;
	
	public BdMessageRecord(BDMessage data){
		this.message = data;
	}

	public BDMessage getMessage() {
		return message;
	}
	
}
