/*
 * Shows notices from this app, using a channel-based Notification.Builder on Android O and later
 * and a NotificationCompat.Builder on older versions. Every O-level build registers the app's
 * channel first, because a notice that names a channel needs that channel to exist. The
 * NotificationManager is looked up once and then kept in a field that all methods share.
 * sendNotification always posts under id 1, so each call replaces whatever notice it showed
 * before.
 */
package com.dallalix.teldatro.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.dallalix.teldatro.R;

public class NotificationHelper extends ContextWrapper {

    /**
     * Null until getNotificationManager first runs, then reused by every later call.
     */
    private NotificationManager notificationManager;
    /**
     * User-visible label of the channel; notices find the channel by CHANNEL_ID, not by this name.
     */
    public static final String CHANNEL_NAME = "storeassistant";
    public static final String CHANNEL_ID = "teldatro";

    public NotificationHelper(Context base) {
        super(base);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // Low importance with vibration turned off. Android keeps one channel per id, so calling
        // this again reuses the channel that already exists.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(false);
        getNotificationManager().createNotificationChannel(channel);
    }

    //获取通知管理器
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }



    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildChannelNotification(String title, String content) {
        // Notices built here carry CHANNEL_ID, so createNotificationChannel must run before they
        // are posted; buildForegroundNotification and sendNotification do that.
        return new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_log)
                .setAutoCancel(true);
    }


    /** An empty notice on this app's channel, made first, for a service that runs in the foreground. */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification buildForegroundNotification() {
        return buildForegroundNotification(null, null);
    }

    /** A notice with this title and text on this app's channel, made first. */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification buildForegroundNotification(String title, String content) {
        createNotificationChannel();
        return buildChannelNotification(title, content).build();
    }

    /**
     * This builder is given no channel id, so it is only used on the pre-O branch of
     * sendNotification.
     */
    public NotificationCompat.Builder buildCompatNotification(String title, String content) {
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_log)
                .setAutoCancel(true);
    }


    public void sendNotification(String title, String content) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification notification = buildChannelNotification(title,content).build();
            // The fixed id 1 makes a new notice overwrite the previous one instead of stacking.
            getNotificationManager().notify(1, notification);
        } else {
            Notification notification = buildCompatNotification(title,content).build();
            getNotificationManager().notify(1, notification);
        }

    }
}
