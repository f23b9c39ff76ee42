/*
 * Holds a single hasReply flag, set by the constructor and changeable through setHasReply.
 */
package com.dallalix.teldatro.event;

public class ReplyState {
	
	private boolean hasReply;

	public ReplyState(boolean hasReply) {
		super();
		this.hasReply = hasReply;
	}

	public boolean isHasReply() {
		return hasReply;
	}

	public void setHasReply(boolean hasReply) {
		this.hasReply = hasReply;
	}
	
}
