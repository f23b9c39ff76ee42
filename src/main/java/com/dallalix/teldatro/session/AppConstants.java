package com.dallalix.teldatro.session;

/**
 * App-wide constants that are not request keys.
 */
public class AppConstants {

    /**
     * Shop list types.
     */
    public static class ShopType {
        public static final Integer DEFAULT = 0;
    }
}
