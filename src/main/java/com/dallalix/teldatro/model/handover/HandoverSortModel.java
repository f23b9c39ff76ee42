package com.dallalix.teldatro.model.handover;

import com.dallalix.teldatro.model.FavorShop;

import java.io.Serializable;

/**
 * A module, group or department to choose, by id and name.
 */
public class HandoverSortModel implements Serializable {

    private String id;

    private String name;

    private boolean checked;

    public HandoverSortModel(FavorShop shop) {
        this.id = String.valueOf(shop.getId());
        this.name = shop.getName();
    }

    public HandoverSortModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
