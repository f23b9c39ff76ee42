package com.dallalix.maclt.sdk.struct;

/**
 * Browse stop request handed to CsBrowseStop: the window to stop and the disconnect flag.
 */
public class TMvStopReq {
    int nMsrWinId;
    int nMsrRetn;

    public int getnMsrWinId() {
        return nMsrWinId;
    }

    public void setnMsrWinId(int nMsrWinId) {
        this.nMsrWinId = nMsrWinId;
    }

    public void setnMsrRetn(int nMsrRetn) {
        this.nMsrRetn = nMsrRetn;
    }
}
