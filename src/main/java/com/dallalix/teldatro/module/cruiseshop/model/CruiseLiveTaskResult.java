package com.dallalix.teldatro.module.cruiseshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * A cruise task in progress: the template it follows, the parent views checked, the shop position and when it started.
 */
public class CruiseLiveTaskResult implements Serializable {

    private String taskId;

    private int isTemplate;

    private String templateId;

    private String templateName;

    private String createTime;

    private String latitude;

    private String longitude;

    private List<SubscribeEntity> parentViewShopBoList;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getIsTemplate() {
        return isTemplate;
    }

    public void setIsTemplate(int isTemplate) {
        this.isTemplate = isTemplate;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<SubscribeEntity> getParentViewShopBoList() {
        return parentViewShopBoList;
    }

    public void setParentViewShopBoList(List<SubscribeEntity> parentViewShopBoList) {
        this.parentViewShopBoList = parentViewShopBoList;
    }
}
