/*
 * Holds a connected flag and a NetworkErrorType. With no constructor arguments, they start as
 * false and null until their setters are called.
 */
package com.dallalix.teldatro.event;

import com.teldatro.framework.network.NetworkEvent.NetworkErrorType;

public class NetworkState {

	private boolean connected;
	
	private NetworkErrorType networkType;

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public NetworkErrorType getNetworkType() {
		return networkType;
	}

	public void setNetworkType(NetworkErrorType networkType) {
		this.networkType = networkType;
	}
	
}
