/*
 * Wraps one UnFinishedData object given at construction and exposes it only through a getter.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.UnFinishedData;

public class UnfinishedHolder {
	
	private UnFinishedData unfinishedData;
	
	public UnfinishedHolder(UnFinishedData unfinishedData){
		this.unfinishedData = unfinishedData;
	}

	public UnFinishedData getUnfinishedData() {
		return unfinishedData;
	}

}
