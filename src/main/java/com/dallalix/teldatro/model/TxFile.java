/*
 * Serializable record of one stored video: file id and name, a cover image URL, a status string,
 * an int duration and a list of TxPlayset entries, each a playable form. Fields pass unchanged
 * through getters and setters.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A video file stored in the cloud.
 */
public class TxFile implements Serializable {

    private String fileId;

    private String fileName;

    private String imageUrl;

    /**
     * Status is free text, not an enum, so callers compare strings.
     */
    private String status;

    private int duration;

    /**
     * Null until set; may hold several forms of the same video.
     */
    private List<TxPlayset> playSet;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<TxPlayset> getPlaySet() {
        return playSet;
    }

    public void setPlaySet(List<TxPlayset> playSet) {
        this.playSet = playSet;
    }
}
