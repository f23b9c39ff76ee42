/*
 * Plays a video stream in a small floating window while the app is in the background, driven by
 * intents whose action extra is "start" or "stop". onCreate builds the window and the player view
 * once. A start intent records the URL and group identity in fields, begins playback and shows the
 * window; a stop intent halts the player, hides the window and ends the service. The view's close
 * and zoom buttons do not tear anything down themselves but go through stopPlayback, which sends a
 * stop intent back to this service. BaseApplication.isBackgroundPlaying is set true on start and
 * false on stop.
 */
package com.dallalix.teldatro.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.ui.activity.IpcVideoFullScreenActivity;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.VideoPlayView;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.widgets.FloatWindow;

public class BackgroundPlayService extends Service {

    private static final String ACTION_START = "start";
    private static final String ACTION_STOP = "stop";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_GROUP_IDENTITY = "groupIdentity";
    public static final String EXTRA_ACTION = "action";

    private String url;
    private String groupIdentity;

    private FloatWindow floatWindow;

    private VideoPlayView videoPlayView;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing or blank action returns at once, without stopping the service or touching
        // playback.
        String action = intent.getStringExtra(EXTRA_ACTION);
        if (StringUtils.isBlank(action)) {
            return START_NOT_STICKY;
        }

        switch (action) {
            case ACTION_START:
                url = intent.getStringExtra(EXTRA_URL);
                groupIdentity = intent.getStringExtra(EXTRA_GROUP_IDENTITY);
                startPlaying();
                BaseApplication.isBackgroundPlaying = true;
                break;
            case ACTION_STOP:
                BaseApplication.isBackgroundPlaying = false;
                if (videoPlayView != null) {
                    videoPlayView.stopPlay();
                    videoPlayView.onDestory();
                }
                if (floatWindow != null) {
                    floatWindow.dismiss();
                }
                // stopSelf leads to onDestroy, which runs the window dismissal as well.
                stopSelf();
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8 a service launched with startForegroundService must call startForeground
        // soon after, and stopPlayback launches this service that way, so even a stop intent sent
        // when no instance exists starts it correctly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(10, new NotificationHelper(this).buildForegroundNotification());

        }
        //init playview
        int startX = DensityUtils.getScreenWidth(getApplicationContext()) - DensityUtils.dpToPx(getApplicationContext(), 100f);
        // startX, just above, is the screen width less 100dp, so on a 1080px screen at density 3
        // the window's x is 1080 - 300 = 780; startY is half the screen height, e.g. 960 on a
        // 1920px screen.
        int startY = (DensityUtils.getScreenHeight(getApplicationContext())) / 2;
        floatWindow = new FloatWindow(getApplicationContext(), startX, startY);
        videoPlayView = new VideoPlayView(getApplicationContext());
        videoPlayView.setDoActionListener(new VideoPlayView.DoActionListener() {
            @Override
            public void close() {
                stopPlayback();
            }

            @Override
            public void zoom() {
                stopPlayback();
                // Floating playback is stopped first, then the full-screen activity receives the
                // url and groupIdentity stored by the last start intent.
                Intent intent = new Intent(getApplicationContext(), IpcVideoFullScreenActivity.class);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IpcVideoFullScreenActivity.setIntentExtras(intent, url, groupIdentity);
                getApplicationContext().startActivity(intent);
            }
        });
        floatWindow.addView(videoPlayView.getRoot());
    }

    private void startPlaying() {
        if (videoPlayView != null) {
            videoPlayView.startPlay(url, groupIdentity, 1);
        }
        // floatWindow is set in onCreate, which runs before any onStartCommand, so it is not null
        // here.
        floatWindow.show();
    }


    @Override
    public void onDestroy() {
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        super.onDestroy();
    }

    public static void start(String url, String groupIdentity) {
        Intent intent = new Intent(BaseApplication.getAppContext(), BackgroundPlayService.class);
        intent.putExtra(BackgroundPlayService.EXTRA_URL, url);
        intent.putExtra(BackgroundPlayService.EXTRA_GROUP_IDENTITY, groupIdentity);
        intent.putExtra(BackgroundPlayService.EXTRA_ACTION, BackgroundPlayService.ACTION_START);
        ServiceUtils.startService(BaseApplication.getAppContext(), intent);
    }

    public static void stopPlayback() {
        Intent intent = new Intent(BaseApplication.getAppContext(), BackgroundPlayService.class);
        intent.putExtra(BackgroundPlayService.EXTRA_ACTION, BackgroundPlayService.ACTION_STOP);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BaseApplication.getAppContext().startForegroundService(intent);
        } else {
            BaseApplication.getAppContext().startService(intent);
        }
    }
}
