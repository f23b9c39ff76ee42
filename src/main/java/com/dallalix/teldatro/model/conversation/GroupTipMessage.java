/*
 * Shows a group notice as a single system line instead of a bubble, with the same fixed summary
 * string for every such message.
 */
package com.dallalix.teldatro.model.conversation;

import android.content.Context;
import android.view.View;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.adapter.ChatMessageAdapter;
import com.tencent.TIMMessage;

/**
 * 群事件消息
 *
 * A notice of the group (members joined or left, group data changed), shown as a system line.
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatMessageAdapter.ChatViewHolder viewHolder, Context context) {
        // Both bubble panels are hidden so only the system line shows; getBubbleView is not
        // called, so no time, avatar or sending state is set.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(getSummary());
    }

    @Override
    public String getSummary() {
        return BaseApplication.getAppContext().getString(R.string.summary_group_tips);
    }

    /**
     * Nothing is saved, as the notice has no file.
     */
    @Override
    public void save() {
    }
}
