/*
 * Reads the device code, scan target and root id from the starting extras, shows the code, and
 * uses the scan target to decide whether the Wi-Fi fields appear. onClick later checks the SSID
 * field's visibility, as set in initData, so the two methods share that view state instead of a
 * separate flag. On Next the code and root id are passed to DeviceEnterApModeActivity, plus the
 * SSID and key for a Wi-Fi camera, and this screen closes.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

/**
 * The last step before a camera with a known device code (INTENT_TAG_MAC) is registered. For a
 * Wi-Fi camera (SCAN_INTENT_TAG_TO INTENT_TAG_TO_WIFI) the Wi-Fi it should join is entered, the
 * current one proposed; a cabled camera needs nothing more. Then the camera is set up and
 * registered by DeviceEnterApModeActivity.
 */
public class DeviceEnterModeActivity extends ToolbarActivity {

    /**
     * Device code, scan target and root id stay null when the activity starts without extras, and
     * they are forwarded as they are.
     */
    private String mac;
    private String scanTarget;
    private String rootId;
    private EditText ssidEdit;
    private EditText keyEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_enter_mode;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        ssidEdit = (EditText) findViewById(R.id.device_enter_mode_wifi_ssid);
        keyEdit = (EditText) findViewById(R.id.device_enter_mode_wifi_key);
        findViewById(R.id.device_enter_mode_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_device_register);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mac = extras.getString("INTENT_TAG_MAC");
            scanTarget = extras.getString("SCAN_INTENT_TAG_TO");
            rootId = extras.getString("INTENT_ROOT_ID_TAG");
        }
        ((TextView) findViewById(R.id.device_enter_mode_mac)).setText(mac);
        // Any scan target other than exactly INTENT_TAG_TO_WIFI, null included, hides both fields
        // and treats the camera as cabled.
        boolean wifi = "INTENT_TAG_TO_WIFI".equals(scanTarget);
        ssidEdit.setVisibility(wifi ? View.VISIBLE : View.GONE);
        keyEdit.setVisibility(wifi ? View.VISIBLE : View.GONE);
        if (wifi) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // The system reports the placeholder <unknown ssid> when it cannot name the network;
            // in that case the field stays empty for the user to fill.
            if (info != null && info.getSSID() != null && !"<unknown ssid>".equals(info.getSSID())) {
                // A named network's SSID comes wrapped in double quotes, so "\"Office\"" becomes
                // Office; replace removes every quote, including any inside the name.
                ssidEdit.setText(info.getSSID().replace("\"", ""));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.device_enter_mode_next) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_TAG_MAC", mac);
        bundle.putString("INTENT_ROOT_ID_TAG", rootId);
        if (ssidEdit.getVisibility() == View.VISIBLE) {
            // The SSID is trimmed and must not be empty. The key is sent untrimmed, exactly as
            // typed, and an empty key is accepted.
            String ssid = ssidEdit.getText().toString().trim();
            if (TextUtils.isEmpty(ssid)) {
                ToastUtils.show(this, getString(R.string.non_wifi_network_continue_play));
                return;
            }
            bundle.putString(DeviceEnterApModeActivity.EXTRA_WIFI_SSID, ssid);
            bundle.putString(DeviceEnterApModeActivity.EXTRA_WIFI_KEY, keyEdit.getText().toString());
        }
        openActivityWithExtrasAndFinish(DeviceEnterApModeActivity.class, bundle);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }
}
