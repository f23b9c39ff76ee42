/*
 * Public identify string and forceRefresh flag; the constructor overwrites both defaults, even
 * with null.
 */
package com.dallalix.teldatro.event;

public class RefreshRequest {
	
	public String identify = "";
	public boolean forceRefresh = false;
	
	public RefreshRequest(String identify, boolean isForceRefresh){
		this.identify = identify;
		this.forceRefresh = isForceRefresh;
	}

}
