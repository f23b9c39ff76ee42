/*
 * Serializable remark record with content, an operations list, status, type, display time, user id
 * and name, a loading flag and picture info. toString lists every field, including the in-memory
 * loading flag.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.model.obj.RemarkObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 备注
 */
public class Remark implements Serializable {
    private String content;
    /**
     * Starts as an empty list, so callers can read it before setOperateDos without a null check,
     * unless null is set later.
     */
    private List<RemarkObj> operateDos = new ArrayList<>();
    /**
     * Status is kept as an int. The name is spelled operateSatus in the field and its accessors,
     * so any name-based mapping must use that spelling.
     */
    private int operateSatus;
    private String operateType;
    private String showCreateTime;
    private String userId;
    private String username;

    /**
     * Starts false and changes only through setLoading.
     */
    private boolean isLoading = false;
    /**
     * Unlike operateDos, this list starts null until setPictureInfoDos is called.
     */
    private List<PictureInfo> pictureInfoDos;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RemarkObj> getOperateDos() {
        return operateDos;
    }

    public void setOperateDos(List<RemarkObj> operateDos) {
        this.operateDos = operateDos;
    }

    public int getOperateSatus() {
        return operateSatus;
    }

    public void setOperateSatus(int operateSatus) {
        this.operateSatus = operateSatus;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getShowCreateTime() {
        return showCreateTime;
    }

    public void setShowCreateTime(String showCreateTime) {
        this.showCreateTime = showCreateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<PictureInfo> getPictureInfoDos() {
        return pictureInfoDos;
    }

    public void setPictureInfoDos(List<PictureInfo> pictureInfoDos) {
        this.pictureInfoDos = pictureInfoDos;
    }

    @Override
    public String toString() {
        return "Remark{" +
                "content='" + content + '\'' +
                ", operateDos=" + operateDos +
                ", operateSatus=" + operateSatus +
                ", operateType='" + operateType + '\'' +
                ", showCreateTime='" + showCreateTime + '\'' +
                ", userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", isLoading=" + isLoading +
                ", pictureInfoDos=" + pictureInfoDos +
                '}';
    }
}
