/*
 * Keeps one CruiseShopApi, created when the enum constant is initialised, and hands it out.
 */
package com.dallalix.teldatro.cruiseshop.api;

public enum CruiseShopApiHolder {
    INSTANCE;
    private CruiseShopApi cruiseShopApi;

    CruiseShopApiHolder() {
        cruiseShopApi = new CruiseShopApi();
    }

    public CruiseShopApi getCruiseShopApi() {
        return cruiseShopApi;
    }
}
