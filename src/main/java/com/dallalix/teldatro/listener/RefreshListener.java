package com.dallalix.teldatro.listener;

public interface RefreshListener {

    /**
     * Pairs onRefreshRequested with onLoadMoreRequested; neither takes arguments.
     */
    void onRefreshRequested();

    void onLoadMoreRequested();
}
