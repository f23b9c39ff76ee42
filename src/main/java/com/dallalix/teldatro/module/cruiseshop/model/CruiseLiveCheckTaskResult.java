/*
 * Holds a live check task result: an int template flag, a template name and a list of
 * CruiseShopDBviewObj entries. The list is created empty, so callers can iterate it without a null
 * check unless setParentViewShopBoList was passed null.
 */
package com.dallalix.teldatro.module.cruiseshop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CruiseLiveCheckTaskResult implements Serializable {
    private int isTemplate;
    private String templateName;
    private List<CruiseShopDBviewObj> parentViewShopBoList = new ArrayList<>();

    public int getIsTemplate() {
        return isTemplate;
    }

    public void setIsTemplate(int isTemplate) {
        this.isTemplate = isTemplate;
    }

    public List<CruiseShopDBviewObj> getParentViewShopBoList() {
        return parentViewShopBoList;
    }

    public void setParentViewShopBoList(List<CruiseShopDBviewObj> parentViewShopBoList) {
        this.parentViewShopBoList = parentViewShopBoList;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

}
