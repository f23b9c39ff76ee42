package com.dallalix.teldatro.ui.listener;

/**
 * Implemented by each page fragment of a BaseVPMvpActivity pager, which tells it when it has
 * become the selected page.
 */
public interface ApplyListListener {

    void onPositionSelected(int position);
}
