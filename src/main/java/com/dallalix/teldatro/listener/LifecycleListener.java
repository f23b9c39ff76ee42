/*
 * Paired onShow and onHide callbacks, neither of which takes arguments.
 */
package com.dallalix.teldatro.listener;

public interface LifecycleListener {
    void onShow();
    void onHide();
}
