package com.dallalix.teldatro.storechoose.model;

import java.util.List;

/**
 * A loaded level of the organization tree: the organization and its children.
 */
public class StoreOrgResult {

    private StoreOrg storeOrg;
    private List<StoreOrg> storeOrgList;

    public StoreOrgResult(StoreOrg storeOrg, List<StoreOrg> storeOrgList) {
        this.storeOrg = storeOrg;
        this.storeOrgList = storeOrgList;
    }

    public StoreOrg getStoreOrg() {
        return storeOrg;
    }

    public List<StoreOrg> getStoreOrgList() {
        return storeOrgList;
    }
}
