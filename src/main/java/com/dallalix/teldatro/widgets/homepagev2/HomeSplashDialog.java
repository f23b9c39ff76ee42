package com.dallalix.teldatro.widgets.homepagev2;

/**
 * The home page's splash notice. The home page answers its two actions.
 */
public class HomeSplashDialog {

    public interface OnCallCustomServiceListener {
        /**
         * Dial the customer service number.
         */
        void onCallCustomService();

        /**
         * Reload the home page.
         */
        void onRefreshRequested();
    }
}
