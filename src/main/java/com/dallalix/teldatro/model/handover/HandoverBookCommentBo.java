package com.dallalix.teldatro.model.handover;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a handover book, or a reply to another comment (replyPid).
 */
public class HandoverBookCommentBo implements Serializable {

    private Integer id;

    private Integer pid;

    private Integer replyPid;

    private Integer userId;

    private String userName;

    private String replyUserName;

    private String content;

    private Integer isAtAll;

    private String reminders;

    private List<PicBo> showPics = new ArrayList<>();

    private boolean hasRegularExpression;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Integer getReplyPid() {
        return replyPid;
    }

    public void setReplyPid(Integer replyPid) {
        this.replyPid = replyPid;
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

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIsAtAll() {
        return isAtAll;
    }

    public void setIsAtAll(Integer isAtAll) {
        this.isAtAll = isAtAll;
    }

    public String getReminders() {
        return reminders;
    }

    public void setReminders(String reminders) {
        this.reminders = reminders;
    }

    public List<PicBo> getShowPics() {
        return showPics;
    }

    public void setShowPics(List<PicBo> showPics) {
        this.showPics = showPics;
    }

    public boolean isHasRegularExpression() {
        return hasRegularExpression;
    }

    public void setHasRegularExpression(boolean hasRegularExpression) {
        this.hasRegularExpression = hasRegularExpression;
    }

    /**
     * The comment as the request body of saveSpecificHandoverBookComment: the Gson output under
     * the key handoverBookComment.
     */
    public String getJsonValue() {
        Gson gson = new Gson();
        String tem = gson.toJson(this);
        return "{handoverBookComment:" + tem + "}";
    }
}
