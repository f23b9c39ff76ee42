/*
 * Builds its whole screen from a VideoPlayView rather than a layout resource, locks it to
 * landscape and keeps the screen on. It then starts playing the url and group identity read from
 * the extras, which starters fill with setIntentExtras. Both of the view's actions finish the
 * activity, and zoom first passes the url and group identity to BackgroundPlayService. onDestroy
 * stops the playback here in every case.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.dallalix.teldatro.services.BackgroundPlayService;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.widgets.VideoPlayView;
import com.teldatro.framework.network.NetworkEvent;

/**
 * A group's shared IPC live video, full screen in landscape. The small button goes back to the
 * floating window (BackgroundPlayService); close ends the watching.
 */
public class IpcVideoFullScreenActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_GROUP_IDENTITY = "groupIdentity";

    private VideoPlayView videoPlayView;
    private String url;
    private String groupIdentity;

    /**
     * Writes the two extras that initData reads; a caller that skips this leaves the url and group
     * identity null.
     */
    public static void setIntentExtras(Intent intent, String url, String groupIdentity) {
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_GROUP_IDENTITY, groupIdentity);
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The view must exist before initView and initData run, because both use it without a null
        // check.
        videoPlayView = new VideoPlayView(this);
        setContentView(videoPlayView.getRoot());
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // Here the zoom button minimizes.
        videoPlayView.setIvZoom(false);
        videoPlayView.setDoActionListener(new VideoPlayView.DoActionListener() {
            @Override
            public void close() {
                finish();
            }

            @Override
            public void zoom() {
                // Uses the fields set in initData, so zoom relies on initData having run first.
                BackgroundPlayService.start(url, groupIdentity);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra(EXTRA_URL);
        groupIdentity = getIntent().getStringExtra(EXTRA_GROUP_IDENTITY);
        videoPlayView.startPlay(url, groupIdentity, 1);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the view is torn down, and both happen before the base class
        // cleanup.
        videoPlayView.stopPlay();
        videoPlayView.onDestory();
        super.onDestroy();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }
}
