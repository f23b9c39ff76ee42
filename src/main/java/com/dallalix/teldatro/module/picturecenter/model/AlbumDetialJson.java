package com.dallalix.teldatro.module.picturecenter.model;

import com.dallalix.teldatro.model.Pictures;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of an album: one page of them and the number in the whole album.
 */
public class AlbumDetialJson implements Serializable {

    private int total_count;

    private List<Pictures> pictures;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<Pictures> getPictures() {
        return pictures;
    }

    public void setPictures(List<Pictures> pictures) {
        this.pictures = pictures;
    }
}
