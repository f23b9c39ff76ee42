/*
 * Plain Serializable bean of four fields, each read and replaced only through its own getter and
 * setter, so an instance can be put into an Intent or Bundle extra.
 */
package com.dallalix.teldatro.module.picturecenter.model;

import java.io.Serializable;

/**
 * A picture to report as a problem: its id, url, position in the pager and source.
 */
public class SendToPromblemInfoModel implements Serializable {

    private int id;

    private String url;

    /**
     * Stays 0 until setPosition is called, the same value as the first position.
     */
    private int position;

    /**
     * Takes any int; this class checks no range.
     */
    private int sourceType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
