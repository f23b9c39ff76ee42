/*
 * Carries the result of creating a live task: the task id as a String and a list of
 * SubscribeEntity items. The list starts empty, so the getter returns a non-null list unless the
 * setter was given null.
 */
package com.dallalix.teldatro.module.cruiseshop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CruiseCreateLiveTaskResult implements Serializable {

    private String taskId;
    private List<SubscribeEntity> userParentViewShopList = new ArrayList<>();

    public List<SubscribeEntity> getUserParentViewShopList() {
        return userParentViewShopList;
    }

    public void setUserParentViewShopList( List<SubscribeEntity> userParentViewShopList ) {
        this.userParentViewShopList = userParentViewShopList;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId( String taskId ) {
        this.taskId = taskId;
    }

}
