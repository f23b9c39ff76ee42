/*
 * Holds one shop entry for list display: id and name, picture and rule lists, a status, a
 * description, score texts, a record time and a completion flag. Both lists start empty and the
 * status starts at 2, and those values stay until a setter replaces them. The scores are Strings,
 * unlike the numeric score in the result classes, so any arithmetic on them needs parsing first.
 */
package com.dallalix.teldatro.module.cruiseshop.model;

import com.dallalix.teldatro.result.listobj.CruiseShopParentListPic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CruiseShopDBviewListObj implements Serializable {
    private String viewShopId;
    private String viewShopName;
    private List<CruiseShopParentListPic> pictureList = new ArrayList<>();
    private List<CruiseRulesBo> rulesBoList = new ArrayList<>();
    private int viewShopStatus = 2;
    private String description;
    private String evaluationScore;
    private String recordCreateTime;
    private String score;
    private boolean isComplete = false;

    public List<CruiseRulesBo> getRulesBoList() {
        return rulesBoList;
    }

    public void setRulesBoList(List<CruiseRulesBo> rulesBoList) {
        this.rulesBoList = rulesBoList;
    }
    /**
     * The empty no-argument constructor adds nothing to the field initializers, so each new
     * instance starts with empty lists, status 2 and complete set to false.
     */
    public CruiseShopDBviewListObj(){}

    public String getViewShopId() {
        return viewShopId;
    }

    public void setViewShopId(String viewShopId) {
        this.viewShopId = viewShopId;
    }

    public String getViewShopName() {
        return viewShopName;
    }

    public void setViewShopName(String viewShopName) {
        this.viewShopName = viewShopName;
    }

    public List<CruiseShopParentListPic> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<CruiseShopParentListPic> pictureList) {
        this.pictureList = pictureList;
    }

    public int getViewShopStatus() {
        return viewShopStatus;
    }

    public void setViewShopStatus(int viewShopStatus) {
        this.viewShopStatus = viewShopStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The isComplete()/setComplete pair follows the boolean JavaBean pattern, so bean
     * introspection sees a property named complete rather than isComplete.
     */
    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public String getRecordCreateTime() {
        return recordCreateTime;
    }

    public void setRecordCreateTime(String recordCreateTime) {
        this.recordCreateTime = recordCreateTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getEvaluationScore() {
        return evaluationScore;
    }

    public void setEvaluationScore(String evaluationScore) {
        this.evaluationScore = evaluationScore;
    }
}
