/*
 * Wraps a voice message, either received or recorded for sending with its length. It shows in the
 * bubble as the length in seconds followed by a double-quote mark. A tap plays the recording
 * through a new MediaPlayer, only when the file exists on this device.
 */
package com.dallalix.teldatro.model.conversation;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.adapter.ChatMessageAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

import java.io.File;
import java.io.IOException;

/**
 * 语音消息
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 发送语音
     *
     * @param duration 时长, in seconds
     * @param path 录音文件
     */
    public VoiceMessage(long duration, String path) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    /**
     * Shows the length of the recording; a tap plays it when the file is on this device.
     */
    @Override
    public void showMessage(ChatMessageAdapter.ChatViewHolder viewHolder, Context context) {
        // The sound is read from the first element, which is where the sending constructor adds
        // it.
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        TextView textView = new TextView(context);
        // A duration of 12 shows as 12".
        textView.setText(elem.getDuration() + "\"");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(elem.getPath());
            }
        });
        addToBubble(viewHolder, context, textView);
    }

    private void play(String path) {
        if (path == null || !new File(path).exists()) {
            return;
        }
        // Each tap gets its own player, released either when playback completes or when setting
        // the source or preparing throws IOException.
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare() is synchronous, so start can follow at once. The completion listener is
            // set before start so the player is freed at the end.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }

    @Override
    public String getSummary() {
        return BaseApplication.getAppContext().getString(R.string.summary_voice);
    }

    @Override
    public void save() {
    }
}
