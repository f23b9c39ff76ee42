package com.dallalix.teldatro.ui.activity;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Holds the contract between the location search box (SearchPopWindow) and the screen that moves
 * the map (ShopPositionActivity).
 */
public class LocationSearchActivity {

    public interface LocationSelectListener {
        /**
         * The typed keyword changed; the screen searches places for it.
         */
        void onKeywordChanged(String keyword);

        /**
         * A place was picked from the results; it is the first of the list.
         */
        void onLocationSelected(List<PoiItem> pois);
    }
}
