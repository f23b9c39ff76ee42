/*
 * Shows the current device's stored resolution as one of two radio buttons and writes every change
 * straight back to preferences, with no save button. initData builds the per-device key before it
 * registers the listener. It also checks the stored button before attaching the listener, so that
 * initial check writes nothing.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.PreferenceHelper;

/**
 * The resolution the current device's video starts in: smooth (0) or high definition (1). The
 * choice is kept per device under "DEVICE_RESOLUTION_<id>" in TELDATRO_APP.prefs; without one, a
 * main stream device (isSlave 0) starts in high definition, as the player does.
 */
public class DeviceResolutionSettingActivity extends ToolbarActivity {

    private RadioGroup radioGroup;
    private String preferenceKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_resolution_setting;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.device_resolution_group);
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_setting_highdefinition);
        Device device = getBaseApp().getCurrentDevice();
        // Without a current device there is no key to read or write, so the screen closes at once.
        if (device == null) {
            finish();
            return;
        }
        preferenceKey = "DEVICE_RESOLUTION_" + device.getId();
        // For example, isSlave 1 gives a default of 0, so the smooth button stays checked until a
        // choice has been stored for that device.
        int defaultMode = device.getIsSlave() == 0 ? 1 : 0;
        // The stored value is cast to Integer, so this key must only ever hold an Integer, which
        // is what the listener below writes.
        int mode = (Integer) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(this, preferenceKey, defaultMode);
        radioGroup.check(mode == 1 ? R.id.device_resolution_high : R.id.device_resolution_smooth);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(DeviceResolutionSettingActivity.this, preferenceKey,
                        Integer.valueOf(checkedId == R.id.device_resolution_high ? 1 : 0));
            }
        });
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
