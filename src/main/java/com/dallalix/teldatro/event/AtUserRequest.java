/*
 * Carries a view index together with either a user list or an all-users flag. Each constructor
 * fills only one of the two, so the other stays null or false until a setter changes it.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.User;

import java.util.List;

public class AtUserRequest {

	/**
	 * Starts at 0, but both constructors overwrite it.
	 */
	private int requestViewIndex = 0;
	
	private List<User> users;
	
	private boolean atAll; 
	
	public AtUserRequest(int requestViewIndex,  List<User> users){
		this.requestViewIndex = requestViewIndex;
		this.users = users;
	}
	
	public AtUserRequest(int requestViewIndex,  boolean isAtAll){
		this.requestViewIndex = requestViewIndex;
		this.atAll = isAtAll;
	}
	
	public boolean isAtAll() {
		return atAll;
	}

	public void setAtAll(boolean atAll) {
		this.atAll = atAll;
	}

	public int getRequestViewIndex() {
		return requestViewIndex;
	}

	public void setRequestViewIndex(int requestViewIndex) {
		this.requestViewIndex = requestViewIndex;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

}
