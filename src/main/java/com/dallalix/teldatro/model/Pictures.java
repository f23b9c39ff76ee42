/*
 * Serializable entry of the picture center that stands for either a picture or a folder. It holds
 * a string id, name, title, photo and thumbnail URLs and creation time, plus int values for child
 * folders and section and a boolean selection mark. Getters and setters store values unchanged,
 * and nothing ties the fields to each other.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A picture or a folder of the picture center.
 */
public class Pictures implements Serializable {

    private String id;

    private String name;

    private String title;

    private String photoUrl;

    private String thumbnailUrl;

    /**
     * Creation time kept as a preformatted string, not a Date.
     */
    private String createTime;

    /**
     * Int flag rather than a boolean; the values it takes are not set here.
     */
    private int hasChildFolder;

    private int section;

    /**
     * Boolean, so isSelect is its getter; it starts false and holds selection state on the model
     * itself.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getHasChildFolder() {
        return hasChildFolder;
    }

    public void setHasChildFolder(int hasChildFolder) {
        this.hasChildFolder = hasChildFolder;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
