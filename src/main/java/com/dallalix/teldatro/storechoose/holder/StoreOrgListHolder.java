/*
 * Carries a list of StoreOrg objects fixed at construction; getStoreOrgs returns that same list
 * reference as given.
 */
package com.dallalix.teldatro.storechoose.holder;

import com.dallalix.teldatro.storechoose.model.StoreOrg;

import java.util.List;

public class StoreOrgListHolder {

    List<StoreOrg> storeOrgs;

    public StoreOrgListHolder(List<StoreOrg> storeOrgs) {
        this.storeOrgs = storeOrgs;
    }

    public List<StoreOrg> getStoreOrgs() {
        return storeOrgs;
    }
}
