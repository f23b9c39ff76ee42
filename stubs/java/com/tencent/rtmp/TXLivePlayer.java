// Stand-in for the Tencent LiteAV player SDK (not served on Maven Central): decodes nothing; starting a play reports "play begin" (and for a recorded video its position) to the listener, as the real player does once the stream opens.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LOCAL_VIDEO = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private ITXLivePlayListener listener;
    private int renderMode;
    private boolean playing;
    private boolean vod;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        playing = true;
        vod = playType == PLAY_TYPE_VOD_FLV || playType == PLAY_TYPE_VOD_HLS || playType == PLAY_TYPE_VOD_MP4 || playType == PLAY_TYPE_LOCAL_VIDEO;
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "Play begin", -1);
        if (vod) {
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "Play progress", 0);
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Moves a recorded video to the given second and reports the new position. */
    public int seek(int time) {
        if (playing && vod) {
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "Play progress", time);
        }
        return 0;
    }

    private void report(final int event, String message, int progress) {
        final Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_MSG, message);
        if (progress >= 0) {
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, progress);
            param.putInt(TXLiveConstants.EVT_PLAY_DURATION, 0);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }
}
