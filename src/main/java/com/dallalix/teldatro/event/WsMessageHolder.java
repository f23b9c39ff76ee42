/*
 * Wraps a WSMessageResult. The no-argument constructor leaves it null until setMessage is called,
 * while the other constructor sets it directly.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.result.WSMessageResult;

public class WsMessageHolder {
	
	private WSMessageResult message;
	
	public WsMessageHolder(){}
	
	public WsMessageHolder(WSMessageResult message){
		this.message = message;
	}

	public WSMessageResult getMessage() {
		return message;
	}

	public void setMessage(WSMessageResult message) {
		this.message = message;
	}

}
