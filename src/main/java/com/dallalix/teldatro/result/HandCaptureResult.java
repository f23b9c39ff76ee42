/*
 * Holds one capture task: its id, the shop's department id and name, a creation time and the list
 * of scenes, all stored and returned as given.
 */
package com.dallalix.teldatro.result;

import com.dallalix.teldatro.result.obj.HandCaptureScenes;

import java.io.Serializable;
import java.util.List;

/**
 * A capture task of a shop with its scenes.
 */
public class HandCaptureResult implements Serializable {

    private int id;

    /**
     * deptId and deptName are set separately; nothing keeps them in step.
     */
    private int deptId;

    private String deptName;

    private String createTime;

    /**
     * Null until set; the list is kept by reference, not copied.
     */
    private List<HandCaptureScenes> scenes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<HandCaptureScenes> getScenes() {
        return scenes;
    }

    public void setScenes(List<HandCaptureScenes> scenes) {
        this.scenes = scenes;
    }
}
