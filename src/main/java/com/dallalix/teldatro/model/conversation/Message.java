package com.dallalix.teldatro.model.conversation;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.adapter.ChatMessageAdapter;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.RoundTextView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.TimeFormatUtils;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 消息数据基类
 *
 * Wraps one TIMMessage and shows it in a row of the chat list: the message itself in the left
 * (others) or right (own) bubble, the time above it when it is the first of a new period, and the
 * sender's name and avatar once they are known.
 */
public abstract class Message {

    /**
     * Messages less than this many seconds after the previous one show no time.
     */
    private static final long TIME_GAP_SECONDS = 300;

    protected TIMMessage message;

    /**
     * 是否显示时间
     */
    private boolean hasTime;

    /**
     * Shown under an own message, for example why it was refused.
     */
    private String desc;

    private RelativeLayout.LayoutParams leftBubbleParams;

    private RelativeLayout.LayoutParams rightBubbleParams;

    /**
     * Name, avatar and id of the sender, filled by initMsgNameAndAvatar. userId stays -1 until
     * then.
     */
    public String nickName;

    public String avatarUrl;

    public String shortName;

    public int userId = -1;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     *
     * @param viewHolder 界面样式
     * @param context 显示消息的上下文
     */
    public abstract void showMessage(ChatMessageAdapter.ChatViewHolder viewHolder, Context context);

    /**
     * 获取消息摘要
     */
    public abstract String getSummary();

    /**
     * 保存消息或消息文件
     */
    public abstract void save();

    /**
     * 复制消息
     */
    public void copy() {
    }

    /**
     * 是否需要显示时间: the time shows when there is no previous message or the previous one is
     * at least five minutes older.
     *
     * @param message 上一条消息
     */
    public void setHasTime(TIMMessage message) {
        if (message == null) {
            hasTime = true;
            return;
        }
        hasTime = this.message.timestamp() - message.timestamp() >= TIME_GAP_SECONDS;
    }

    /**
     * Layout params for the content put into the left and right bubbles.
     */
    public void setBubbleLayoutParams(RelativeLayout.LayoutParams leftParams, RelativeLayout.LayoutParams rightParams) {
        this.leftBubbleParams = leftParams;
        this.rightBubbleParams = rightParams;
    }

    /**
     * 消息是否是自己发送的
     */
    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 获取发送者, or "" when unknown
     */
    public String getSender() {
        return message.getSender() == null ? "" : message.getSender();
    }

    /**
     * 是否发送失败
     */
    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * 删除消息
     */
    public void remove() {
        message.remove();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Whether the sender's name and avatar are still to be looked up.
     */
    public boolean isNeedInitMsgNameAndAvatar() {
        return userId == -1;
    }

    /**
     * Takes the name, avatar and id of the sender from the users looked up, when the sender is
     * among them.
     */
    public void initMsgNameAndAvatar(List<User> users) {
        if (CollectionUtils.isEmpty(users)) {
            return;
        }
        String sender = getSender();
        for (User user : users) {
            if (sender.equals(user.getUserName())) {
                nickName = user.getShowName();
                avatarUrl = user.getThumbUrl();
                shortName = user.getShortName();
                userId = user.getId();
                break;
            }
        }
    }

    /**
     * Shows the time, the panel of the side the message is on, the sender and the sending state,
     * and returns the empty bubble to put the message into.
     */
    protected RelativeLayout getBubbleView(ChatMessageAdapter.ChatViewHolder viewHolder, Context context) {
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(TimeFormatUtils.formatTime(context, message.timestamp()));
        showDesc(viewHolder);
        if (message.isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            showAvatar(viewHolder.rightAvatar, viewHolder.rightAvatarNoIcon, context);
            showStatus(viewHolder);
            viewHolder.rightMessage.removeAllViews();
            viewHolder.rightMessage.setOnClickListener(null);
            return viewHolder.rightMessage;
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            showAvatar(viewHolder.leftAvatar, viewHolder.leftAvatarNoIcon, context);
            viewHolder.sender.setText(StringUtils.isBlank(nickName) ? getSender() : nickName);
            viewHolder.leftMessage.removeAllViews();
            viewHolder.leftMessage.setOnClickListener(null);
            return viewHolder.leftMessage;
        }
    }

    /**
     * Puts the view of the message into its bubble.
     */
    protected void addToBubble(ChatMessageAdapter.ChatViewHolder viewHolder, Context context, View content) {
        RelativeLayout bubble = getBubbleView(viewHolder, context);
        RelativeLayout.LayoutParams params = message.isSelf() ? rightBubbleParams : leftBubbleParams;
        if (params != null) {
            bubble.addView(content, params);
        } else {
            bubble.addView(content);
        }
    }

    /**
     * Copies a file of the message into the Teldatro folder of the external storage. Returns
     * false when the file is not on this device or cannot be copied.
     */
    protected boolean saveToStorage(String path, String fileName) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Teldatro");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, TextUtils.isEmpty(fileName) ? new File(path).getName() : fileName);
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showAvatar(ImageView avatar, RoundTextView avatarNoIcon, Context context) {
        if (!StringUtils.isBlank(avatarUrl)) {
            avatar.setVisibility(View.VISIBLE);
            avatarNoIcon.setVisibility(View.GONE);
            ImageLoader.loadRoundedCornerImage(context, avatarUrl, avatar);
        } else {
            avatar.setVisibility(View.GONE);
            avatarNoIcon.setVisibility(View.VISIBLE);
            avatarNoIcon.setText(StringUtils.isBlank(shortName) ? "" : shortName);
            avatarNoIcon.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(userId)))));
        }
    }

    private void showStatus(ChatMessageAdapter.ChatViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        viewHolder.sendingProgress.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.sendError.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    private void showDesc(ChatMessageAdapter.ChatViewHolder viewHolder) {
        if (TextUtils.isEmpty(desc) || !message.isSelf()) {
            viewHolder.rightDesc.setVisibility(View.GONE);
        } else {
            viewHolder.rightDesc.setVisibility(View.VISIBLE);
            viewHolder.rightDesc.setText(desc);
        }
    }
}
