/*
 * Callback that signals completion and carries no data.
 */
package com.dallalix.teldatro.membership.a;

/**
 * 动作回调
 */

public interface ActionCallback {
    void onComplete();
}
