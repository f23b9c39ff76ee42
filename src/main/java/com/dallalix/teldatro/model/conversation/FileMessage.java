/*
 * Wraps a chat message whose first element is a file: one constructor builds an outgoing message
 * from a local path, the other wraps a received one, and showing and saving both go through that
 * first element.
 */
package com.dallalix.teldatro.model.conversation;

import android.content.Context;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.adapter.ChatMessageAdapter;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;

import java.io.File;

/**
 * 文件消息
 */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 发送文件
     *
     * @param path 文件路径
     */
    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        // The shown name is the last part of the path, so /sdcard/a/report.pdf gives report.pdf.
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    /**
     * Shows the name of the file.
     */
    @Override
    public void showMessage(ChatMessageAdapter.ChatViewHolder viewHolder, Context context) {
        // The cast assumes element 0 is a TIMFileElem; any other first element throws
        // ClassCastException.
        TIMFileElem elem = (TIMFileElem) message.getElement(0);
        TextView textView = new TextView(context);
        textView.setText(elem.getFileName());
        addToBubble(viewHolder, context, textView);
    }

    @Override
    public String getSummary() {
        return BaseApplication.getAppContext().getString(R.string.summary_file);
    }

    /**
     * 保存文件 sent from this device into the Teldatro folder, under its name.
     */
    @Override
    public void save() {
        TIMFileElem elem = (TIMFileElem) message.getElement(0);
        saveToStorage(elem.getPath(), elem.getFileName());
    }
}
