/*
 * Serializable record of one problem and the handling around it. Int codes give its status, source
 * type, invalid and operated flags and department id, and strings carry the department name,
 * description and preformatted create and end times. References link the creating and target User,
 * a ProblemClassify, one PictureInfo plus a list of them, a list of Evaluation and a Scenes. All
 * fields go through plain getters and setters with no derivation, so each starts at 0 or null
 * until set.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A problem with its state, pictures, evaluations and the users concerned.
 */
public class ProblemOperateData implements Serializable {

    private int status;

    private int sourceType;

    /**
     * This and isOperate are flags held as ints rather than booleans, so callers compare numbers;
     * the values used are not fixed in this class.
     */
    private int isInvalid;

    private int isOperate;

    private int deptId;

    private String deptName;

    private String description;

    /**
     * Display strings already formatted; no Date is kept, so times cannot be compared here without
     * parsing.
     */
    private String createTimeShow;

    private String endTimeShow;

    private User creater;

    private User toUser;

    private ProblemClassify problemClassify;

    /**
     * A single picture held beside the pictures list; nothing here keeps them consistent.
     */
    private PictureInfo picture;

    private List<PictureInfo> pictures;

    private List<Evaluation> evaluations;

    private Scenes scene;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getIsInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(int isInvalid) {
        this.isInvalid = isInvalid;
    }

    public int getIsOperate() {
        return isOperate;
    }

    public void setIsOperate(int isOperate) {
        this.isOperate = isOperate;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTimeShow() {
        return createTimeShow;
    }

    public void setCreateTimeShow(String createTimeShow) {
        this.createTimeShow = createTimeShow;
    }

    public String getEndTimeShow() {
        return endTimeShow;
    }

    public void setEndTimeShow(String endTimeShow) {
        this.endTimeShow = endTimeShow;
    }

    public User getCreater() {
        return creater;
    }

    public void setCreater(User creater) {
        this.creater = creater;
    }

    public User getToUser() {
        return toUser;
    }

    public void setToUser(User toUser) {
        this.toUser = toUser;
    }

    public ProblemClassify getProblemClassify() {
        return problemClassify;
    }

    public void setProblemClassify(ProblemClassify problemClassify) {
        this.problemClassify = problemClassify;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public List<PictureInfo> getPictures() {
        return pictures;
    }

    public void setPictures(List<PictureInfo> pictures) {
        this.pictures = pictures;
    }

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public void setEvaluations(List<Evaluation> evaluations) {
        this.evaluations = evaluations;
    }

    public Scenes getScene() {
        return scene;
    }

    public void setScene(Scenes scene) {
        this.scene = scene;
    }
}
