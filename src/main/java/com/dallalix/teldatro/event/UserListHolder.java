/*
 * Carries a user list in a public field set by the constructor.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.User;

import java.util.List;

public class UserListHolder {
	
	public List<User> users;
	
	public UserListHolder(List<User> users){
		this.users = users;
	}

}
