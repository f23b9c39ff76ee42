package com.teldatro.framework.photoview;

import android.view.View;

/**
 * The tap callbacks of a PhotoView.
 */
public final class PhotoViewAttacher {

    private PhotoViewAttacher() {
    }

    /**
     * A single tap on the picture, or beside it.
     */
    public interface OnPhotoTapListener {

        /**
         * @param x where the tap fell across the picture's width, from 0 to 1
         * @param y where the tap fell down the picture's height, from 0 to 1
         */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    /**
     * A single tap anywhere on the view, in view coordinates.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
