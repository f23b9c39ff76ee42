/*
 * Carries one group id in a public field set by the constructor.
 */
package com.dallalix.teldatro.event;

public class GroupHolder {
	
	public String groupId;
	
	public GroupHolder(String groupId){
		this.groupId = groupId;
	}

}
