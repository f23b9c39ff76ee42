/*
 * Collects what a course offers for viewing: attached files, a list of videos and one cloud video
 * record, each stored as its setter receives it.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * The files, recorded videos and cloud videos of a course.
 */
public class CourseData implements Serializable {

    private List<FileBean> attachList;

    private List<VideoInfo> videoList;

    /**
     * The accessors keep a lower-case q after get and set; JavaBeans naming turns getqCloud into
     * the property qCloud, so renaming them to getQCloud would change the property name reflective
     * tools see.
     */
    private TxListInfo qCloud;

    public List<FileBean> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<FileBean> attachList) {
        this.attachList = attachList;
    }

    public List<VideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoInfo> videoList) {
        this.videoList = videoList;
    }

    public TxListInfo getqCloud() {
        return qCloud;
    }

    public void setqCloud(TxListInfo qCloud) {
        this.qCloud = qCloud;
    }
}
