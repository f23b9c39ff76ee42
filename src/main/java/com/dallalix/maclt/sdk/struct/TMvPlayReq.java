package com.dallalix.maclt.sdk.struct;

/**
 * Browse (live) play request handed to CsBrowseStart: the stream URL and the window it plays in.
 */
public class TMvPlayReq {
    String achMoUrl;
    int nMprWinId;

    public String getAchMoUrl() {
        return achMoUrl;
    }

    public void setAchMoUrl(String achMoUrl) {
        this.achMoUrl = achMoUrl;
    }

    public int getnMprWinId() {
        return nMprWinId;
    }

    public void setnMprWinId(int nMprWinId) {
        this.nMprWinId = nMprWinId;
    }
}
