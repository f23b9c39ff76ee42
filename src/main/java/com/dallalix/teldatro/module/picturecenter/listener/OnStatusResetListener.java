package com.dallalix.teldatro.module.picturecenter.listener;

/**
 * Told when the picture list reloads from its first page while in edit mode, so the host can drop
 * the selection it holds.
 */
public interface OnStatusResetListener {

    void onRefresh();
}
