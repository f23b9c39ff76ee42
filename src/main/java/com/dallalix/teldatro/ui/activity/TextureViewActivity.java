package com.dallalix.teldatro.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.fragment.TextureViewFragment;
import com.teldatro.framework.network.NetworkEvent;

/**
 * The video player of a shop's cameras. The starter's extras go to the player fragment as they
 * are: "list" (the devices), INTENT_TAG_POS (the one to play), INTENT_SHOP_NAME, INTENT_SHOP_ID
 * and INTENT_TAG_FROM. The fragment's full-screen button turns the screen.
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

                @Override
                public void onSnapshotSaved(String filePath) {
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
            getSupportFragmentManager().beginTransaction().add(R.id.texture_view_container, playerFragment).commitAllowingStateLoss();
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
