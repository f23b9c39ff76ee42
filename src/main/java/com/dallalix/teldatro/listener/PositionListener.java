/*
 * One callback that reports a new integer position to the listener.
 */
package com.dallalix.teldatro.listener;

public interface PositionListener {

    void onPositionChanged(int position);
}
