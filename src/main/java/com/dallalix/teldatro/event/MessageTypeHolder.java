/*
 * Carries a message string and an int type. The constructor sets only the message, so the type
 * stays 0 until setType is called.
 */
package com.dallalix.teldatro.event;

public class MessageTypeHolder {
	
	private int type;
	
	private String msg;
	
	public MessageTypeHolder(String msg){
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

}
