package com.teldatro.framework.network;

/**
 * Receives the connectivity changes that NetStateReceiver sees. Both methods do nothing here;
 * a screen overrides the ones it needs.
 */
public class NetStateListener {

    /**
     * A network is connected again.
     */
    public void onNetworkConnected() {
    }

    /**
     * The connection is lost; errorType is the kind of network now (NONE).
     */
    public void onNetworkError(NetworkEvent.NetworkErrorType errorType) {
    }
}
