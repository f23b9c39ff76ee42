/*
 * Holds one committed evaluation record as fastjson deserializes it, with each field bound to the
 * JSON key named in its @JSONField annotation. It has no logic: each getter returns its field and
 * each setter overwrites it. The id, taskId, liveSeconds and count fields are primitive int, so a
 * key missing from the JSON leaves them at 0 rather than null.
 */
package com.dallalix.teldatro.module.cruiseshop.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CruiseCommitResult implements Serializable {

    @JSONField(name = "createTime")
    private String createTime;
    /**
     * evaluationCount, notPassCount, passCount and notWorkCount are stored independently; nothing
     * here checks that they add up or agree with one another.
     */
    @JSONField(name = "evaluationCount")
    private int evaluationCount;
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "liveSeconds")
    private int liveSeconds;
    @JSONField(name = "notPassCount")
    private int notPassCount;
    @JSONField(name = "passCount")
    private int passCount;
    /**
     * The score arrives twice, as the numeric score and as the text scoreStr, and this class never
     * derives one from the other.
     */
    @JSONField(name = "score")
    private double score;
    @JSONField(name = "taskId")
    private int taskId;
    @JSONField(name = "notWorkCount")
    private int notWorkCount;
    @JSONField(name = "scoreStr")
    private String scoreStr;
    @JSONField(name = "deptName")
    private String deptName;

    /**
     * deptId is a String here, while CruiseShopHistoryResult declares the same key as Integer, so
     * copying it between the two needs a conversion.
     */
    @JSONField(name = "deptId")
    private String deptId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime( String createTime ) {
        this.createTime = createTime;
    }

    public int getEvaluationCount() {
        return evaluationCount;
    }

    public void setEvaluationCount( int evaluationCount ) {
        this.evaluationCount = evaluationCount;
    }

    public int getId() {
        return id;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public int getLiveSeconds() {
        return liveSeconds;
    }

    public void setLiveSeconds( int liveSeconds ) {
        this.liveSeconds = liveSeconds;
    }

    public int getNotPassCount() {
        return notPassCount;
    }

    public void setNotPassCount( int notPassCount ) {
        this.notPassCount = notPassCount;
    }

    public int getPassCount() {
        return passCount;
    }

    public void setPassCount( int passCount ) {
        this.passCount = passCount;
    }

    public double getScore() {
        return score;
    }

    public void setScore( double score ) {
        this.score = score;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId( int taskId ) {
        this.taskId = taskId;
    }

    public int getNotWorkCount() {
        return notWorkCount;
    }

    public void setNotWorkCount( int notWorkCount ) {
        this.notWorkCount = notWorkCount;
    }

    public String getScoreStr() {
        return scoreStr;
    }

    public void setScoreStr( String scoreStr ) {
        this.scoreStr = scoreStr;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName( String deptName ) {
        this.deptName = deptName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId( String deptId ) {
        this.deptId = deptId;
    }
}
