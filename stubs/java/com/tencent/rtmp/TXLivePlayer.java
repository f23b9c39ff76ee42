// Stand-in for the Tencent LiteAV player SDK (not served on Maven Central): decodes nothing; starting a play reports "play begin" (and for a recorded video its position and the length its header gives) to the listener, as the real player does once the stream opens.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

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
    private volatile int duration;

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
            // the length is read from the video's header off the main thread (an http url is fetched)
            new Thread(() -> {
                duration = durationOf(playUrl);
                report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "Play progress", 0);
            }).start();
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

    /** The length in seconds that the video's header gives: an MP4's mvhd box or an FLV's onMetaData duration; 0 if neither is read. */
    private static int durationOf(String url) {
        byte[] head = new byte[4096];
        try (InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url)) {
            in.readNBytes(head, 0, head.length);
        } catch (IOException e) {
            return 0;
        }
        String text = new String(head, StandardCharsets.ISO_8859_1);
        ByteBuffer bytes = ByteBuffer.wrap(head);
        int mvhd = text.indexOf("mvhd");
        if (mvhd >= 0) {
            // after the version (1: 64-bit times) and flags, the two times, the timescale (per second) and the duration
            boolean wide = head[mvhd + 4] == 1;
            int scale = mvhd + (wide ? 24 : 16);
            return (int) ((wide ? bytes.getLong(scale + 4) : bytes.getInt(scale + 4) & 0xffffffffL) / bytes.getInt(scale));
        }
        int meta = text.indexOf("duration");
        // the name is followed by an AMF number: its type byte and a double of seconds
        return text.startsWith("FLV") && meta >= 0 ? (int) bytes.getDouble(meta + 9) : 0;
    }

    private void report(final int event, String message, int progress) {
        final Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_MSG, message);
        if (progress >= 0) {
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, progress);
            param.putInt(TXLiveConstants.EVT_PLAY_DURATION, duration);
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
