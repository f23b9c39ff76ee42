package com.dallalix.teldatro.storechoose.model;

import com.dallalix.teldatro.model.FavorShop;

import java.io.Serializable;

/**
 * One node of the organization tree: an organization (id starting with "O") or a shop (id
 * "<prefix>_<shop id>"), with its parent id. A shop node carries its FavorShop row once it has
 * been looked up.
 */
public class StoreOrg implements Serializable {

    private String id;
    private String pid;
    private String name;
    private FavorShop favorShop;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FavorShop getFavorShop() {
        return favorShop;
    }

    public void setFavorShop(FavorShop favorShop) {
        this.favorShop = favorShop;
    }
}
