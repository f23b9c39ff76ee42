/*
 * Holds one message for the home page: its id, text, object type and id, and creation time. It
 * implements HomeTagMarker, so it can sit in collections typed by that marker.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.ui.adapter.home.HomeTagMarker;

import java.io.Serializable;

/**
 * The latest message shown on the home page.
 */
public class HomeMsgModel implements HomeTagMarker, Serializable {

    /**
     * A String id, unlike objectId, which is an int.
     */
    private String id;

    private String content;

    /**
     * objectType and objectId together name the object the message refers to; the type is free
     * text and the id reads 0 when never set.
     */
    private String objectType;

    private int objectId;

    /**
     * Kept as text; no parsing is done here.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
