/*
 * Pairs a string type with a user list; both are fixed at construction and have no setters.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.User;

import java.util.List;

public class TypedUserList {
	
	private String type;
	
	private List<User> users;
	
	public TypedUserList(String type, List<User> users){
		this.type = type;
		this.users = users;
	}

	public List<User> getUsers() {
		return users;
	}

	public String getType() {
		return type;
	}

}
