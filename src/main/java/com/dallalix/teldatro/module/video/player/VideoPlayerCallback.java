/*
 * Callback contract for position changes and position-tagged view clicks.
 */
package com.dallalix.teldatro.module.video.player;

import android.view.View;

public interface VideoPlayerCallback {

    void onPositionChanged(int position);

    void onItemClick(View view, int position);
}
