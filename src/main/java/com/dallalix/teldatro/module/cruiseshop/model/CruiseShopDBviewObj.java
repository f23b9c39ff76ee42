package com.dallalix.teldatro.module.cruiseshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * A parent view of a cruise task with its check items and how many are done.
 */
public class CruiseShopDBviewObj implements Serializable {

    private String id;

    private String name;

    private int completeCount;

    private int dbViewShopNum;

    private List<CruiseShopDBviewListObj> viewShopBoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public int getDbViewShopNum() {
        return dbViewShopNum;
    }

    public void setDbViewShopNum(int dbViewShopNum) {
        this.dbViewShopNum = dbViewShopNum;
    }

    public List<CruiseShopDBviewListObj> getViewShopBoList() {
        return viewShopBoList;
    }

    public void setViewShopBoList(List<CruiseShopDBviewListObj> viewShopBoList) {
        this.viewShopBoList = viewShopBoList;
    }
}
