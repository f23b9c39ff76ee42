/*
 * Carries a string type and a user list, both fixed at construction, plus a receive flag that
 * starts false and is the only field with a setter.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.User;

import java.util.List;

public class ReceiveUserGroup {
	
	private String type;
	private List<User> users;
	
	private boolean receive = false;
	
	public ReceiveUserGroup(String type, List<User> users){
		this.type = type;
		this.users = users;
	}

	public boolean isReceive() {
		return receive;
	}

	public void setReceive(boolean receive) {
		this.receive = receive;
	}

	public List<User> getUsers() {
		return users;
	}

	public String getType() {
		return type;
	}

}
