/*
 * Serializable description of one recorded video, read and written only through getters and
 * setters that store values as given.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A recorded video of a course.
 */
public class VideoInfo implements Serializable {

    private int id;

    private String fileName;

    private String url;

    /**
     * Height and width are strings, so callers must parse them before any size arithmetic; an
     * unset field is null, not zero.
     */
    private String vheight;

    private String vwidth;

    /**
     * duration is an int and createTime is a string; this class sets neither their units nor their
     * format.
     */
    private int duration;

    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVheight() {
        return vheight;
    }

    public void setVheight(String vheight) {
        this.vheight = vheight;
    }

    public String getVwidth() {
        return vwidth;
    }

    public void setVwidth(String vwidth) {
        this.vwidth = vwidth;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
