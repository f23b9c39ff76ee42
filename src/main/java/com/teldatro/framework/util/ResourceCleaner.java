package com.teldatro.framework.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 提示音播放及释放
 * <p>
 * One player at a time: a new sound releases the one before it, and release() frees whatever
 * was played last. Screens call release() when they are destroyed.
 */
public class ResourceCleaner {

    private static MediaPlayer mediaPlayer;

    private ResourceCleaner() {
    }

    /**
     * Plays a raw resource (e.g. R.raw.shake) once. The player frees itself when the sound ends.
     */
    public static synchronized void playSound(Context context, int rawResId) {
        release();
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        mediaPlayer = player;
        player.start();
    }

    public static synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
