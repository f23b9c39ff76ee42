package com.dallalix.teldatro.model.obj;

import java.io.Serializable;

/**
 * An operation of a remark on a problem: its type and state and the user it targets ("isAtAll" for everyone).
 */
public class RemarkObj implements Serializable {

    private int operateType;

    private int operateSatus;

    private String targetUserId;

    private String targetUserName;

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getOperateSatus() {
        return operateSatus;
    }

    public void setOperateSatus(int operateSatus) {
        this.operateSatus = operateSatus;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }
}
