/*
 * Serializable holder for two separate lists of AlbumModel; each list is only read and replaced
 * through its own getter and setter, and stays null until set.
 */
package com.dallalix.teldatro.module.picturecenter.model;

import java.io.Serializable;
import java.util.List;

/**
 * The albums of the system and of the user.
 */
public class AlbumJson implements Serializable {

    private List<AlbumModel> sys_albums;

    private List<AlbumModel> my_albums;

    /**
     * Returns the stored list itself, so changes made by the caller show here too.
     */
    public List<AlbumModel> getSys_albums() {
        return sys_albums;
    }

    public void setSys_albums(List<AlbumModel> sys_albums) {
        this.sys_albums = sys_albums;
    }

    public List<AlbumModel> getMy_albums() {
        return my_albums;
    }

    public void setMy_albums(List<AlbumModel> my_albums) {
        this.my_albums = my_albums;
    }
}
