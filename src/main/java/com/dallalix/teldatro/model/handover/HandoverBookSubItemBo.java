package com.dallalix.teldatro.model.handover;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An item of a handover book module (text, person, department or date), with its answer and sub-items.
 */
public class HandoverBookSubItemBo implements Serializable {

    private Integer id;

    private Integer confId;

    private Integer confPid;

    private String confName;

    private Integer moudleDetailPid;

    private Integer contentType;

    private String content;

    private Integer isMulti;

    private Integer hasPic;

    private Integer state;

    private Integer canOper;

    private Integer operRole;

    private Integer isPerformerAll;

    private Integer userId;

    private String userName;

    private String userShortName;

    private String userPicture;

    private Date createTime;

    private List<PicBo> showPics = new ArrayList<>();

    private List<HandoverBookSubItemBo> childs = new ArrayList<>();

    private boolean hasRegularExpresstion;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getConfId() {
        return confId;
    }

    public void setConfId(Integer confId) {
        this.confId = confId;
    }

    public Integer getConfPid() {
        return confPid;
    }

    public void setConfPid(Integer confPid) {
        this.confPid = confPid;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public Integer getMoudleDetailPid() {
        return moudleDetailPid;
    }

    public void setMoudleDetailPid(Integer moudleDetailPid) {
        this.moudleDetailPid = moudleDetailPid;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(Integer isMulti) {
        this.isMulti = isMulti;
    }

    public Integer getHasPic() {
        return hasPic;
    }

    public void setHasPic(Integer hasPic) {
        this.hasPic = hasPic;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getCanOper() {
        return canOper;
    }

    public void setCanOper(Integer canOper) {
        this.canOper = canOper;
    }

    public Integer getOperRole() {
        return operRole;
    }

    public void setOperRole(Integer operRole) {
        this.operRole = operRole;
    }

    public Integer getIsPerformerAll() {
        return isPerformerAll;
    }

    public void setIsPerformerAll(Integer isPerformerAll) {
        this.isPerformerAll = isPerformerAll;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserShortName() {
        return userShortName;
    }

    public void setUserShortName(String userShortName) {
        this.userShortName = userShortName;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public List<PicBo> getShowPics() {
        return showPics;
    }

    public void setShowPics(List<PicBo> showPics) {
        this.showPics = showPics;
    }

    public List<HandoverBookSubItemBo> getChilds() {
        return childs;
    }

    public void setChilds(List<HandoverBookSubItemBo> childs) {
        this.childs = childs;
    }

    public boolean isHasRegularExpresstion() {
        return hasRegularExpresstion;
    }

    public void setHasRegularExpresstion(boolean hasRegularExpresstion) {
        this.hasRegularExpresstion = hasRegularExpresstion;
    }
}
