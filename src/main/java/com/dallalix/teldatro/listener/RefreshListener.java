package com.dallalix.teldatro.listener;

public interface RefreshListener {

    /**
     * Pairs onRefresh3 with onLoadMoreRequested; neither takes arguments.
     */
    void onRefresh3();

    void onLoadMoreRequested();
}
