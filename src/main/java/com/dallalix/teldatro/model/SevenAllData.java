/*
 * Wraps a list of seven-day items so it can be handed on as a HomeTagMarker.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.ui.adapter.home.HomeTagMarker;

import java.util.List;

public class SevenAllData implements HomeTagMarker {
    private List<ItemSevenAllData> list;

    public List<ItemSevenAllData> getList() {
        return list;
    }

    public void setList(List<ItemSevenAllData> list) {
        this.list = list;
    }
}
