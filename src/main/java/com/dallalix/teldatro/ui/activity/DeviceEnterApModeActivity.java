/*
 * Sends Wi-Fi settings to a device during access-point setup and then registers that device with
 * the server. The register button starts a WifiConfigThread with the SSID, key and MAC from the
 * intent, and the thread is handed the activity's handler. An 8193 message whose parsed code is 0
 * sets isReg. The next network error seen by the NetStateListener while isReg is set sets
 * getRegResultSuc. It then waits ten seconds on a new thread and calls addDevice. Depending on the
 * response, the activity finishes, logs out, or shows an error.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseData;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.DeviceAction;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.device.net.WifiConfigThread;
import com.dallalix.teldatro.device.net.PatrolCommands;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetStateReceiver;
import com.teldatro.framework.network.NetStateListener;
import com.teldatro.framework.network.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备入网
 */
public class DeviceEnterApModeActivity extends ToolbarActivity {

    /**
     * Keys for the Wi-Fi credentials. The MAC and parent id are read under literal keys in
     * onCreate.
     */
    public static final String EXTRA_WIFI_KEY = "INTENT_TAG_WIFI_KEY";
    public static final String EXTRA_WIFI_SSID = "INTENT_TAG_WIFI_SSID";


    private static final String TAG = DeviceEnterApModeActivity.class.getSimpleName();
    private WifiConfigThread apConfigThread = null;
    private String macAddress = null;
    private String parentId = null;
    private String wifiKey = null;
    private String wifiSsid = null;


    /**
     * isReg is set when the config thread reports code 0, and the other outcomes clear it.
     * getRegResultSuc lets the network-error path start only one registration for each code-0
     * result; each new code 0 resets it.
     */
    private boolean isReg = false;
    private boolean getRegResultSuc = false;

    private NetStateListener networkListener;

    @ViewInject(R.id.device_enter_ap_mode_reg_btn)
    private Button regButton;

    @ViewInject(R.id.device_enter_ap_mode_open_wifi_btn)
    private Button openWifiButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_wifi_ap_mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read and the network observer is registered before super.onCreate. Missing
        // extras leave these strings null, and they are still passed to the config thread and the
        // request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            macAddress = extras.getString("INTENT_TAG_MAC");
            wifiKey = extras.getString(EXTRA_WIFI_KEY);
            wifiSsid = extras.getString(EXTRA_WIFI_SSID);
            parentId = extras.getString("INTENT_ROOT_ID_TAG");
        }

        networkListener = new NetStateListener() {

            @Override
            public void onNetworkError(NetworkEvent.NetworkErrorType errorType) {
                super.onNetworkError(errorType);
                // The flag is set before the thread starts, so repeated error events queue no
                // further registrations. The ten-second wait runs off the calling thread, and an
                // interrupt only logs and then registers early.
                if (isReg && (!getRegResultSuc)) {
                    getRegResultSuc = true;
                    showCancelableLoading(getString(R.string.message_register_ing));
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            DeviceEnterApModeActivity.this.registerDevice();
                        }
                    }).start();
                }
            }

            @Override
            public void onNetworkConnected() {
                super.onNetworkConnected();
            }

        };
        NetStateReceiver.registerObserver(networkListener);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        regButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startApConfig();
            }
        });

        openWifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.add_device);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end are paired under TAG across onResume and onPause.
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);

    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        // Drops the network listener and shuts down any running config thread before the activity
        // is torn down.
        NetStateReceiver.unregisterObserver(networkListener);
        stopApConfig();
        super.onDestroy();
    }

    private void registerDevice() {
        addDevice(macAddress, parentId);
    }

    /**
     * 添加设备接口
     */
    private void addDevice(final String mac, String parentId) {
        // Posts the current user's token together with mac and parentId to addDevice.action.
        RequestParams params = new RequestParams(this);

        params.put("token", getCurrentUser().getToken());
        params.put("mac", mac);
        params.put("parentId", parentId);
        LogUtils.debug(TAG, "mac ---> " + mac);
        LogUtils.debug(TAG, "parentId ---> " + parentId);

        HttpClient.post("addDevice.action", params, 120000L, new JsonResponseHandler() {

            @Override
            public void onSuccess(Object response) {
                onResponse((String) response);
            }

            public void onResponse(String response) {
                DeviceEnterApModeActivity.this.dismissLoadingDialogs();
                // Only two status values are handled. 24577 shows success, posts
                // DeviceAction("ADD") on EventBus and finishes. 24578 logs out, posts DummyEntity
                // and opens LoginActivity when the message equals INVALID_TOKEN ignoring case, and
                // otherwise toasts the message. Any other status only dismisses the loading
                // dialog.
                ApiResult<BaseOperateEntity> apiResult = ResponseParser.getInstance()
                        .parseOperateResult(DeviceEnterApModeActivity.this, response);
                if (apiResult.getStatusCode() == 24577) {
                    ToastUtils.showToast(DeviceEnterApModeActivity.this, getString(R.string.message_register_success));
                    EventBus.getDefault().post(new DeviceAction("ADD"));
                    DeviceEnterApModeActivity.this.finish();
                } else if (apiResult.getStatusCode() == 24578) {
                    ResponseData<BaseOperateEntity> operateEntity = apiResult.getResponseEntity();
                    if (operateEntity.getMessage()
                            .equalsIgnoreCase("INVALID_TOKEN")) {
                        getBaseApp().logout();
                        EventBus.getDefault().post(new DummyEntity());
                        openActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showToast(DeviceEnterApModeActivity.this, apiResult.getResponseEntity().getMessage());
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int failureCode, String errorMsg) {
                // A failure dismisses the loading dialog and shows the error text. isReg and
                // getRegResultSuc stay set, so later network errors start no retry until a new
                // config run returns code 0.
                DeviceEnterApModeActivity.this.dismissLoadingDialogs();
                LogUtils.debug(TAG, "failureCode ---> " + failureCode);
                ToastUtils.showToast(DeviceEnterApModeActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // 12289 stops the thread, clears isReg, dismisses the loading dialog and tells the user to
        // join the device's wireless network before registering. 8193 stops the thread and parses
        // msg.obj as a result string. Code 0 arms registration, while 2 and any other code clear
        // isReg, each with its own toast. An 8193 with a null obj leaves the flags unchanged.
        if (msg != null) {
            switch (msg.what) {
                case 12289:
                    isReg = false;
                    stopApConfig();
                    dismissLoadingDialogs();
                    ToastUtils.showToast(DeviceEnterApModeActivity.this, getString(R.string.connected_teldatro_wireless_then_register));
                    break;
                case 8193:
                    stopApConfig();
                    if (msg.obj != null) {
                        String resultStr = (String) msg.obj;

                        LogUtils.debug(TAG, "D3 ---- result ---> " + resultStr);

                        int code = PatrolCommands.getInstance().parseResultCode(resultStr);

                        if (code == 0) {
                            isReg = true;
                            getRegResultSuc = false;
                        } else if (code == 2) {
                            isReg = false;
                            ToastUtils.showToast(DeviceEnterApModeActivity.this, getString(R.string.mac_address_not_device_re_obtain));
                        } else {
                            isReg = false;
                            ToastUtils.showToast(DeviceEnterApModeActivity.this, getString(R.string.info_send_failed_try_again));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any earlier config thread is stopped before a new one is created, so this activity keeps at
     * most one at a time.
     */
    private void startApConfig() {
        showCancelableLoading(getString(R.string.configuration_network));
        stopApConfig();
        apConfigThread = new WifiConfigThread(handler, wifiSsid, wifiKey, macAddress);
        apConfigThread.start();
    }

    /** Stops the config thread, if one runs, and forgets it. */
    private void stopApConfig() {
        if (apConfigThread != null) {
            apConfigThread.shutdown();
            apConfigThread = null;
        }
    }

}
