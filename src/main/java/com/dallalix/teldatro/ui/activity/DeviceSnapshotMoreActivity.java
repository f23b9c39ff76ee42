/*
 * Hosts a single fragment in the shared texture view container layout and forwards the device id
 * extra to it.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.video.fragment.DeviceSnapshotMoreFragment;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.teldatro.framework.network.NetworkEvent;

/**
 * All snapshots of one device (extra INTENT_DEVICE_ID), shown by DeviceSnapshotMoreFragment.
 */
public class DeviceSnapshotMoreActivity extends BaseActivity {

    public static final String INTENT_DEVICE_ID = "INTENT_DEVICE_ID";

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

    }

    @Override
    protected void initData() {
        // After a recreation the fragment manager restores the earlier fragment into the
        // container, so a new one is added only when the container is empty; this keeps two copies
        // from stacking.
        if (getSupportFragmentManager().findFragmentById(R.id.texture_view_container) == null) {
            // A missing extra passes null to the fragment as the device id, and allowing state
            // loss keeps the commit from being rejected after state was saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.texture_view_container, DeviceSnapshotMoreFragment.newInstance(getIntent().getStringExtra(INTENT_DEVICE_ID)))
                    .commitAllowingStateLoss();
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
