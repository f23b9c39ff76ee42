package com.dallalix.teldatro.module.picturecenter.listener;

/**
 * Taps on a picture cell of PictureGridAdapter, by adapter position.
 */
public interface OnPictureClickListener {

    /**
     * The select tag in the cell's corner was tapped; it is shown only in edit mode.
     */
    void onPictureClick(int position);

    /**
     * The picture itself was tapped.
     */
    void onSelectClick(int position);
}
