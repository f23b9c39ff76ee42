package com.dallalix.teldatro.module.picturecenter.listener;

import com.dallalix.teldatro.model.Pictures;

import java.util.Map;

/**
 * Told after each selection change of the picture grid.
 */
public interface SelectionListener {

    /**
     * selectedPictures is the adapter's live map of the picked pictures, keyed by picture id.
     */
    void onSelectionChanged(Map<String, Pictures> selectedPictures);
}
