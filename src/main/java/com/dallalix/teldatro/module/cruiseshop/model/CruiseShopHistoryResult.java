/*
 * Holds one history record of a shop evaluation as fastjson deserializes it, with each field bound
 * to the JSON key named in its @JSONField annotation. Most numeric fields are boxed Integer and
 * stay null when their key is missing. liveSeconds and score are primitives and fall back to 0
 * instead. The class is Serializable and has no logic beyond getters and setters that return and
 * store each field as is.
 */
package com.dallalix.teldatro.module.cruiseshop.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CruiseShopHistoryResult implements Serializable{

    @JSONField(name = "createTime")
    private String createTime;
    /**
     * deptId is Integer here but String in CruiseCommitResult, so the two classes parse the same
     * JSON key to different types.
     */
    @JSONField(name = "deptId")
    private Integer deptId;
    @JSONField(name = "deptName")
    private String deptName;
    @JSONField(name = "evaluationCount")
    private Integer evaluationCount;
    @JSONField(name = "id")
    private String id;
    /**
     * isComplete is an Integer rather than a boolean, and isInRange is a String. Neither value is
     * limited here, so callers must compare the raw values themselves.
     */
    @JSONField(name = "isComplete")
    private Integer isComplete;
    @JSONField(name = "isInRange")
    private String isInRange;
    @JSONField(name = "liveSeconds")
    private int liveSeconds;
    @JSONField(name = "notPassCount")
    private Integer notPassCount;
    @JSONField(name = "passCount")
    private Integer passCount;
    /**
     * score is a primitive double and scoreStr is a separate text form; this class never computes
     * one from the other.
     */
    @JSONField(name = "score")
    private double score;
    @JSONField(name = "taskId")
    private Integer taskId;
    @JSONField(name = "userId")
    private String userId;
    @JSONField(name = "userName")
    private String userName;
    @JSONField(name = "scoreStr")
    private String scoreStr;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime( String createTime ) {
        this.createTime = createTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName( String deptName ) {
        this.deptName = deptName;
    }

    /**
     * Getters for boxed fields such as this one can return null, and assigning that result to an
     * int unboxes it and throws NullPointerException.
     */
    public Integer getEvaluationCount() {
        return evaluationCount;
    }

    public void setEvaluationCount( Integer evaluationCount ) {
        this.evaluationCount = evaluationCount;
    }

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId( Integer deptId ) {
        this.deptId = deptId;
    }



    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public Integer getIsComplete() {
        return isComplete;
    }

    public void setIsComplete( Integer isComplete ) {
        this.isComplete = isComplete;
    }

    public String getIsInRange() {
        return isInRange;
    }

    public void setIsInRange( String isInRange ) {
        this.isInRange = isInRange;
    }

    public int getLiveSeconds() {
        return liveSeconds;
    }

    public void setLiveSeconds( int liveSeconds ) {
        this.liveSeconds = liveSeconds;
    }

    public Integer getNotPassCount() {
        return notPassCount;
    }

    public void setNotPassCount( Integer notPassCount ) {
        this.notPassCount = notPassCount;
    }

    public Integer getPassCount() {
        return passCount;
    }

    public void setPassCount( Integer passCount ) {
        this.passCount = passCount;
    }

    public double getScore() {
        return score;
    }

    public void setScore( double score ) {
        this.score = score;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId( Integer taskId ) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName( String userName ) {
        this.userName = userName;
    }

    public String getScoreStr() {
        return scoreStr;
    }

    public void setScoreStr( String scoreStr ) {
        this.scoreStr = scoreStr;
    }
}
