/*
 * Player control contract: set a path or a path and title, then play, pause, seek, stop and
 * release.
 */
package com.dallalix.teldatro.module.video.player;

public interface VideoPlayerView {
    void play();

    void setPath(String path);

    void setPathAndTitle(String path, String title);

    boolean seekTo(long position);

    void pause();

    void stop();

    void release();
}
