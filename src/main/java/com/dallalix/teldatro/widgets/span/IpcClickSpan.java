package com.dallalix.teldatro.widgets.span;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dallalix.teldatro.ui.activity.IpcVideoFullScreenActivity;

/**
 * A link in an IPC video system message. The tag is the href of the message's anchor:
 * "ipc_click" ("click to enter") opens the shared video full screen; the names ("ipc_sender",
 * "ipc_invite") are only highlighted.
 */
public class IpcClickSpan extends ClickableSpan {

    private String tag;
    private String videoUrl;
    private String groupIdentity;
    private Context context;

    public IpcClickSpan(String tag, String videoUrl, String groupIdentity, Context context) {
        this.tag = tag;
        this.videoUrl = videoUrl;
        this.groupIdentity = groupIdentity;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        if ("ipc_click".equals(tag)) {
            Intent intent = new Intent(context, IpcVideoFullScreenActivity.class);
            IpcVideoFullScreenActivity.setIntentExtras(intent, videoUrl, groupIdentity);
            context.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
