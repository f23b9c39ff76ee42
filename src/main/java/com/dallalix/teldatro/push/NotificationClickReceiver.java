package com.dallalix.teldatro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallalix.teldatro.tencentlive.views.ReplayActivity;

/**
 * Target of the "download finished" notification of DownloadVideoService: plays the saved clip,
 * whose path comes in the "data" extra.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent play = new Intent(context, ReplayActivity.class);
        play.putExtra("data", intent.getStringExtra("data"));
        play.putExtra("tab_message", -1);
        play.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(play);
    }
}
