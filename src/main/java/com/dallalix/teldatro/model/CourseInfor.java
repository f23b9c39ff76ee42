/*
 * Describes one course: its id, title and texts, the speaker and announcer, timing, counts and
 * status flags, the members taking part, its labels and two type strings. Every field is read and
 * written through a plain getter and setter with no checks, and the two list setters keep the very
 * list they are given.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A live or recorded course.
 */
public class CourseInfor implements Serializable {

    private int id;

    private String title;

    private String description;

    private String path;

    private String speaker;

    private String speakerDescription;

    private String headUrl;

    private String announcer;

    /**
     * startTime and duration are kept as text, so this class does no time arithmetic; a caller
     * comparing or adding them must parse them first.
     */
    private String startTime;

    private String duration;

    /**
     * viewCount and heartBeat are strings, so they hold whatever text the source sends and need
     * parsing before any sum or comparison.
     */
    private String viewCount;

    private String heartBeat;

    /**
     * status, hasRecord and isPrivate are ints with no named values in this class; each reads 0
     * when never set, so callers cannot tell 0 from a missing value.
     */
    private int status;

    private int hasRecord;

    private int isPrivate;

    /**
     * Members of the course as LiveMember entries; null until set.
     */
    private List<LiveMember> userBos;

    /**
     * Labels reuse CourseType, so each label carries an id, a name and a picture address.
     */
    private List<CourseType> labelList;

    /**
     * courseType and contentType are free text, separate from the CourseType entries in labelList;
     * nothing here keeps them in step.
     */
    private String courseType;

    private String contentType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getSpeakerDescription() {
        return speakerDescription;
    }

    public void setSpeakerDescription(String speakerDescription) {
        this.speakerDescription = speakerDescription;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(String announcer) {
        this.announcer = announcer;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getHeartBeat() {
        return heartBeat;
    }

    public void setHeartBeat(String heartBeat) {
        this.heartBeat = heartBeat;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(int hasRecord) {
        this.hasRecord = hasRecord;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public List<LiveMember> getUserBos() {
        return userBos;
    }

    public void setUserBos(List<LiveMember> userBos) {
        this.userBos = userBos;
    }

    public List<CourseType> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<CourseType> labelList) {
        this.labelList = labelList;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
