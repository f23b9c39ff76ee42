package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.qrcode.CaptureActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;

/**
 * How to put a new camera into its registration mode, before adding it. Its device code is then
 * scanned (CaptureActivity) or typed in (ManualRegisterActivity); both get this screen's extras
 * (SCAN_INTENT_TAG_FROM, SCAN_INTENT_TAG_TO: INTENT_TAG_TO_WIFI or INTENT_TAG_TO_LINE,
 * INTENT_ROOT_ID_TAG).
 */
public class DeviceEnterModeHelpActivity extends ToolbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_enter_mode_help;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        findViewById(R.id.device_enter_mode_help_scan).setOnClickListener(this);
        findViewById(R.id.device_enter_mode_help_manual).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_device_register);
    }

    @Override
    public void onClick(View v) {
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        switch (v.getId()) {
            case R.id.device_enter_mode_help_scan:
                openActivityWithExtrasAndFinish(CaptureActivity.class, extras);
                break;
            case R.id.device_enter_mode_help_manual:
                openActivityWithExtrasAndFinish(ManualRegisterActivity.class, extras);
                break;
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }
}
