package com.dallalix.teldatro.module.picturecenter.model;

import java.io.Serializable;

/**
 * An album: id, name, type (1 system, 2 the user's), number of pictures, the urls of its first
 * pictures (joined by ';') and the title of its section.
 */
public class AlbumModel implements Serializable {

    private int id;

    private String name;

    private String type;

    private int total_count;

    private String pic_url;

    private String titleName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
