/*
 * Wraps a chat custom element that carries a JSON payload. On the sending side it builds the
 * element from an entity's data string. On the receiving side `parse` decodes the bytes into
 * `entity`, and decodes that entity's `actionParam` into `ipcEntity`. `showMessage` draws the
 * message as a centred system line of HTML whose anchors `dealSpan` turns into `IpcClickSpan`s.
 * `getSummary` produces plain text for the same two action codes. Both rendering and summary need
 * `entity` and `ipcEntity` to be non-null, so they do nothing useful until `parse` has succeeded.
 */
package com.dallalix.teldatro.model.conversation;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.IpcCustomMsgEntity;
import com.dallalix.teldatro.model.IpcEntity;
import com.dallalix.teldatro.model.UserEasyEntity;
import com.dallalix.teldatro.ui.adapter.ChatMessageAdapter;
import com.dallalix.teldatro.widgets.span.IpcClickSpan;
import com.teldatro.framework.util.CollectionUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

/**
 * IPC自定义消息
 */
public class CustomIpcMsg extends CustomMessage {

    /**
     * Set by the sending constructor or by `parse`; its `userAction` selects the branch in
     * `showMessage` and `getSummary`.
     */
    public IpcCustomMsgEntity entity;
    /**
     * Filled only by `parse`, from `entity.actionParam`; the sending constructor leaves it unset.
     */
    public IpcEntity ipcEntity;

    public CustomIpcMsg(TIMMessage message) {
        super(message);
    }

    /**
     * 消息构造方法，发送消息调用
     */
    public CustomIpcMsg(IpcCustomMsgEntity entity) {
        // Must be assigned before `buildSendData`, which reads `entity.getDataStr()`; the built
        // element is then attached to the inherited `message`.
        this.entity = entity;
        TIMCustomElem elem = buildSendData();
        message.addElement(elem);
    }

    @Override
    public TIMCustomElem buildSendData() {
        TIMCustomElem elem = new TIMCustomElem();
        // The string is also kept in `data`; `getBytes()` uses the platform default charset, which
        // is UTF-8 on Android and matches the decoding in `parse`.
        this.data = this.entity.getDataStr();
        elem.setData(this.data.getBytes());
        // The desc tag travels with the element alongside the data bytes.
        elem.setDesc("#ipc#");
        return elem;
    }

    @Override
    public void parse(byte[] data) {
        try {
            // Any failure is printed and swallowed. If `actionParam` fails to decode, `entity` may
            // be set while `ipcEntity` stays null, and then `showMessage` skips rendering.
            String jsonStr = new String(data, "UTF-8");
            this.entity = IpcCustomMsgEntity.stringToBean(jsonStr);
            this.ipcEntity = IpcEntity.stringToBean(entity.actionParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(ChatMessageAdapter.ChatViewHolder viewHolder, Context context) {
        // Hides both bubble panels so the message shows only as the system line.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);

        if (this.entity != null && null != ipcEntity) {

            boolean isMe = message.isSelf();

            StringBuilder stringBuilder = new StringBuilder();
            // Only action codes 257 and 258 set text; any other code leaves the line's text
            // untouched here.
            switch (this.entity.userAction) {
                case 257:

                    if (isMe) {
                        stringBuilder.append(context.getResources().getString(R.string.ipc_invite_tip_0));
                    } else {
                        // Names are HTML-escaped so characters such as `<` or `&` stay literal.
                        // The `href` values are not real URLs but keys that `IpcClickSpan` later
                        // receives.
                        stringBuilder.append("<a href='ipc_sender'>" + htmlText(ipcEntity.sender.name) + "</a>");
                        stringBuilder.append(context.getResources().getString(R.string.ipc_invite_tip_2));
                    }

                    if (!CollectionUtils.isEmpty(ipcEntity.invitePeoples)) {
                        for (UserEasyEntity user : ipcEntity.invitePeoples) {
                            stringBuilder.append("<a href='ipc_invite'>" + htmlText(user.name) + "</a>" + "、");
                        }
                        // Each name is followed by "、", and this removes the last one; for names A
                        // and B the result is A、B with each name linked.
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }

                    if (isMe) {
                        stringBuilder.append(context.getResources().getString(R.string.ipc_invite_tip_1));
                    } else {
                        stringBuilder.append(".");
                        // Only other users' messages get the trailing clickable entry text.
                        stringBuilder.append("<a href='ipc_click'>" + context.getResources().getString(R.string.ipc_click_enter) + "</a>");
                    }
                    // `Html.fromHtml` converts each anchor into a `URLSpan` over the link text,
                    // and `dealSpan` then replaces those spans.
                    viewHolder.systemMessage.setText(Html.fromHtml(stringBuilder.toString()));
                    dealSpan(viewHolder.systemMessage, context);
                    break;
                case 258:
                    if (isMe) {
                        viewHolder.systemMessage.setText(context.getResources().getString(R.string.ipc_me_exit));
                    } else {
                        stringBuilder.append("<a href='ipc_sender'>" + htmlText(ipcEntity.sender.name) + "</a>");
                        stringBuilder.append(context.getResources().getString(R.string.ipc_member_exit));
                        viewHolder.systemMessage.setText(Html.fromHtml(stringBuilder.toString()));
                        dealSpan(viewHolder.systemMessage, context);
                    }
                    break;
            }

            // These flags are set after `dealSpan`. Setting a movement method turns focusable and
            // clickable back on, so these lines decide the final state; link taps still reach the
            // spans through `LinkMovementMethod`.
            viewHolder.systemMessage.setFocusable(false);
            viewHolder.systemMessage.setClickable(false);
            viewHolder.systemMessage.setLongClickable(false);
        }

    }

    /**
     * `String.valueOf` turns a null name into the text "null`", and `htmlEncode` escapes `&`, `<`,
     * `>` and quotes.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private void dealSpan(TextView textView, Context context) {
        // Setting the movement method first also makes the `TextView` re-store its text as
        // `Spannable`, which the cast two lines below relies on.
        textView.setMovementMethod(LinkMovementMethod.getInstance());// 一定要調用这个否则点击没反应
        CharSequence text = textView.getText();
        int ends = text.length();
        Spannable spannable = (Spannable) (textView.getText());
        URLSpan[] urlspan = spannable.getSpans(0, ends, URLSpan.class);
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
        // Removes every span copied from the text, so each link range keeps only the
        // `IpcClickSpan` added below.
        stylesBuilder.clearSpans();
        for (URLSpan url : urlspan) {
            // Each span gets its anchor key plus the entity's `videoUrl` and `groupIdentity`, and
            // keeps the original link's start and end offsets.
            IpcClickSpan myURLSpan = new IpcClickSpan(url.getURL(), ipcEntity.videoUrl, ipcEntity.groupIdentity,context);
            stylesBuilder.setSpan(myURLSpan, spannable.getSpanStart(url),
                    spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(stylesBuilder);
    }

    /**
     * 自定义消息摘要
     */
    @Override
    public String getSummary() {
        // Returns an empty string when parsing did not produce both entities.
        if (this.entity == null || null == ipcEntity) return "";

        boolean isMe = message.isSelf();

        StringBuilder stringBuilder = new StringBuilder();
        switch (this.entity.userAction) {
            case 257:
                // Own messages read as `ipc_invite_tip_0`, then the invitees joined by "、", then
                // `ipc_invite_tip_1`.
                if (isMe) {
                    stringBuilder.append(BaseApplication.getAppContext().getResources().getString(R.string.ipc_invite_tip_0));
                    if (!CollectionUtils.isEmpty(ipcEntity.invitePeoples)) {
                        for (UserEasyEntity user : ipcEntity.invitePeoples) {
                            stringBuilder.append(user.name + "、");
                        }
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    stringBuilder.append(BaseApplication.getAppContext().getResources().getString(R.string.ipc_invite_tip_1));
                } else {
                    // For others the order is sender, `ipc_invite_tip_2`, then invitees; the "."
                    // is appended only when the invitee list is non-empty.
                    stringBuilder.append(ipcEntity.sender.name);
                    stringBuilder.append(BaseApplication.getAppContext().getResources().getString(R.string.ipc_invite_tip_2));
                    if (!CollectionUtils.isEmpty(ipcEntity.invitePeoples)) {
                        for (UserEasyEntity user : ipcEntity.invitePeoples) {
                            stringBuilder.append(user.name + "、");
                        }
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        stringBuilder.append(".");
                    }
                }

                break;
            case 258:
                // Same choice of strings as `showMessage`, but as plain text with no escaping or
                // links.
                if (isMe) {
                    stringBuilder.append(BaseApplication.getAppContext().getResources().getString(R.string.ipc_me_exit));
                } else {
                    stringBuilder.append(ipcEntity.sender.name);
                    stringBuilder.append(BaseApplication.getAppContext().getResources().getString(R.string.ipc_member_exit));
                }
                break;
            // Unknown action codes fall through to an empty summary.
            default:
        }

        return stringBuilder.toString();
    }

    /**
     * Saving and copying do nothing for this message type.
     */
    @Override
    public void save() {

    }

    @Override
    public void copy() {

    }
}
