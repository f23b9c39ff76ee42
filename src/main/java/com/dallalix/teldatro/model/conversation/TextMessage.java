/*
 * Wraps a text chat message built from a received message, typed text or a saved draft; the shown
 * text, the summary and the clipboard copy all come from joining the text elements through
 * getString.
 */
package com.dallalix.teldatro.model.conversation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.ui.adapter.ChatMessageAdapter;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 发送消息: the text typed.
     */
    public TextMessage(CharSequence s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s.toString());
        message.addElement(elem);
    }

    /**
     * The draft saved in a conversation, for its summary.
     */
    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        // Every element of the draft is copied in, including non-text ones, which getString later
        // skips.
        for (TIMElem elem : draft.getElems()) {
            message.addElement(elem);
        }
    }

    /**
     * The text of the text elements, in order; other elements are left out.
     */
    public static String getString(List<TIMElem> elems, Context context) {
        // Texts are joined with no separator, so elements "Hi " and "there" give "Hi there"; with
        // no text element the result is an empty string.
        StringBuilder result = new StringBuilder();
        for (TIMElem elem : elems) {
            if (elem.getType() == TIMElemType.Text) {
                result.append(((TIMTextElem) elem).getText());
            }
        }
        return result.toString();
    }

    @Override
    public void showMessage(ChatMessageAdapter.ChatViewHolder viewHolder, Context context) {
        TextView textView = new TextView(context);
        textView.setText(getSummary());
        addToBubble(viewHolder, context, textView);
    }

    @Override
    public String getSummary() {
        List<TIMElem> elems = new ArrayList<>();
        // All elements of any type are gathered in order, and getString keeps only the text ones.
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return getString(elems, BaseApplication.getAppContext());
    }

    @Override
    public void save() {
    }

    /**
     * 复制到剪贴板
     */
    @Override
    public void copy() {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the same joined text shown in the bubble, under the label "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", getSummary()));
    }
}
