/*
 * Reports a reconnect count and a reach-max flag, both set by the constructor and changeable
 * through setters.
 */
package com.dallalix.teldatro.event;

public class ReconnectState {
	
	/**
	 * The only constructor always overwrites these 0 and false initialisers, and it does not check
	 * for a negative count.
	 */
	private int reconnectTimes = 0;
	private boolean reachMax = false;
	
	public ReconnectState(int reconnectTimes, boolean reachMax){
		this.reconnectTimes = reconnectTimes;
		this.reachMax = reachMax;
	}
	
	public int getReconnectTimes() {
		return reconnectTimes;
	}

	public void setReconnectTimes(int reconnectTimes) {
		this.reconnectTimes = reconnectTimes;
	}

	public boolean isReachMax() {
		return reachMax;
	}

	public void setReachMax(boolean reachMax) {
		this.reachMax = reachMax;
	}

}
