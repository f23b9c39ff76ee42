/*
 * Wraps a short-video message, either received or built for sending from a local video path. In
 * the chat list it shows only as the video summary text in its bubble, not as a player, and saving
 * copies nothing.
 */
package com.dallalix.teldatro.model.conversation;

import android.content.Context;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.adapter.ChatMessageAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMVideoElem;

/**
 * 小视频消息
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 发送小视频
     *
     * @param fileName 视频文件
     */
    public VideoMessage(String fileName) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(fileName);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatMessageAdapter.ChatViewHolder viewHolder, Context context) {
        // The bubble holds plain summary text; addToBubble first clears the bubble and shows the
        // time, avatar and sending state, then adds this view with that side's layout params.
        TextView textView = new TextView(context);
        textView.setText(getSummary());
        addToBubble(viewHolder, context, textView);
    }

    @Override
    public String getSummary() {
        return BaseApplication.getAppContext().getString(R.string.summary_video);
    }

    @Override
    public void save() {
    }
}
