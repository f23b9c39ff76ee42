package com.dallalix.teldatro.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.fragment.TextureViewFragment;
import com.teldatro.framework.network.NetworkEvent;

import java.util.List;

/**
 * The video player of a shop's cameras. The starter's extras go to the player fragment as they
 * are: "list" (the devices), INTENT_TAG_POS (the one to play), INTENT_SHOP_NAME, INTENT_SHOP_ID
 * and INTENT_TAG_FROM; VIDEO_TYPE VIDEO_FLV plays the device's recording instead of live. The
 * fragment's full-screen button turns the screen, and the activity stays through the turn (the
 * manifest's configChanges): landscape plays in full screen.
 */
public class TextureViewActivity extends BaseActivity {

    private TextureViewFragment playerFragment;

    @Override
    protected void beforeInit() {
        super.beforeInit();
        setContentView(R.layout.activity_texture_view);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initData() {
        playerFragment = (TextureViewFragment) getSupportFragmentManager().findFragmentById(R.id.texture_view_container);
        if (playerFragment == null) {
            playerFragment = TextureViewFragment.newInstance(TextureViewFragment.NORMAL_VIDEO, getIntent().getExtras(), new TextureViewFragment.VideoCallback() {
                @Override
                public void onPlayPrepare() {
                }

                /**
                 * A saved quick shot goes on by the fragment's MSG_SNAPSHOT_DONE route: a new
                 * problem of the shop with the picture.
                 */
                @Override
                public void onSnapshotSaved(String filePath) {
                    Message msg = Message.obtain(null, TextureViewFragment.MSG_SNAPSHOT_DONE);
                    msg.getData().putInt("kuickShot", 1);
                    msg.getData().putString("dir", filePath);
                    playerFragment.handleHandlerMessage(msg);
                }

                @Override
                public void onPlayStateChanged(boolean isPlaying) {
                }

                @Override
                public void onSnapshotResult(ShakeCheckEntity entity) {
                }

                @Override
                public void onPlayResumed() {
                }

                /**
                 * The flag is the current orientation: true (landscape) turns back to portrait.
                 */
                @Override
                public void onFullscreenRequested(boolean landscape) {
                    setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }

                @Override
                public void onPlayError() {
                }
            });
            // An alarm's recording (VIDEO_TYPE VIDEO_FLV) plays from the device's start time to the
            // end of that day, as VideoFragment plays VIDEO_FLV.
            if ("VIDEO_FLV".equals(getIntent().getStringExtra("VIDEO_TYPE"))) {
                Device device = ((List<Device>) getIntent().getSerializableExtra("list")).get(getIntent().getIntExtra("INTENT_TAG_POS", 0));
                playerFragment.streamType = 1;
                playerFragment.setStartTime(device.getPlayStartTime());
                playerFragment.setEndTime(device.getPlayStartTime().split(" ")[0] + " 23:59:59");
            }
            getSupportFragmentManager().beginTransaction().add(R.id.texture_view_container, playerFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerFragment.enterFullscreen();
        } else {
            playerFragment.exitFullscreen();
        }
    }

    /** In full screen Back turns the screen back to portrait; in portrait it closes the player. */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            super.onBackPressed();
        }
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
