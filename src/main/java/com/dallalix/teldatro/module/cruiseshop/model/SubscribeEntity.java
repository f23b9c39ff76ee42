package com.dallalix.teldatro.module.cruiseshop.model;

import java.io.Serializable;

/**
 * A parent view (or tag) to subscribe to, with the counts of its check items by result.
 */
public class SubscribeEntity implements Serializable {

    private String id;

    private String name;

    private int completeCount;

    private int dbViewShopNum;

    private int qualified;

    private int notQualified;

    private int notApplicable;

    public SubscribeEntity() {
    }

    public SubscribeEntity(String id, String name, int completeCount, int dbViewShopNum) {
        this.id = id;
        this.name = name;
        this.completeCount = completeCount;
        this.dbViewShopNum = dbViewShopNum;
    }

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

    public int getQualified() {
        return qualified;
    }

    public void setQualified(int qualified) {
        this.qualified = qualified;
    }

    public int getNotQualified() {
        return notQualified;
    }

    public void setNotQualified(int notQualified) {
        this.notQualified = notQualified;
    }

    public int getNotApplicable() {
        return notApplicable;
    }

    public void setNotApplicable(int notApplicable) {
        this.notApplicable = notApplicable;
    }
}
