package com.teldatro.framework.util;

import android.media.MediaPlayer;

/**
 * 语音播放管理 (单例)
 */
public class AudioPlayerManager {

    private static AudioPlayerManager instance;

    private MediaPlayer mediaPlayer;

    private AudioPlayerManager() {
    }

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    /**
     * Stops and frees the audio that is playing; nothing happens when none is.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
