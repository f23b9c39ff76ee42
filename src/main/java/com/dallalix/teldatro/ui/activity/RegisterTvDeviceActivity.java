/*
 * Registers a TV device whose MAC address, root id and type arrive as intent extras. initData
 * reads the extras, shows the MAC and pre-fills the editable device name with it. The register
 * button checks that the MAC is non-empty and that PhoneValidator accepts it before calling
 * registerDevice. registerDevice shows the shared loading dialog and sends the typed name and the
 * other values through DeviceApi. On success it opens TvDeviceListActivity for the same root id;
 * on any failure it dismisses the dialog and shows a toast.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.device.DeviceApi;
import com.dallalix.teldatro.api.device.DeviceParams;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.util.PhoneValidator;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

/**
 * 注册设备
 */
public class RegisterTvDeviceActivity extends ToolbarActivity{

    /**
     * These three fields are filled by the view binder and set back to null when it unbinds.
     */
    @Bind(R.id.register_tv_device_tv_mac)
    TextView tvMac;

    @Bind(R.id.register_tv_device_et_name)
    XEditText etDevName;

    @Bind(R.id.register_tv_device_btn_reg)
    Button btnReg ;

    /**
     * Stays null when the intent has no extras, so pressing the button then only shows the
     * empty-address toast.
     */
    private String macAddress = null ;

    /**
     * Sent with the registration and forwarded to TvDeviceListActivity after success.
     */
    private String rootId = null ;

    /**
     * Passed unchanged into the registration parameters, and null if the extra is absent.
     */
    private String deviceType ;

    /**
     * Created by the first showLoading call and reused after that. The registration callbacks
     * dismiss it, which relies on showLoading having run first.
     */
    private MaterialLoadingDialog loadingDialog = null ;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_tv_device ;
    }

    @Override
    protected void initView() {

        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null as empty, so the format check never receives null.
                if (TextUtils.isEmpty(macAddress)) {
                    ToastUtils.showToast(RegisterTvDeviceActivity.this, RegisterTvDeviceActivity.this.getString(R.string.mac_address_not_be_empty));
                } else {
                    if (PhoneValidator.isMacAddress(macAddress)) {
                        registerDevice();
                    } else {
                        ToastUtils.showToast(RegisterTvDeviceActivity.this, RegisterTvDeviceActivity.this.getString(R.string.enter_the_correct_mac_address));
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        this.setTitle(R.string.add_device);
        Bundle bundle = getIntent().getExtras() ;
        if (bundle != null ) {
            // Each key is read separately; a missing key leaves that field null.
            macAddress = bundle.getString("INTENT_TAG_MAC");
            rootId = bundle.getString("INTENT_ROOT_ID_TAG");
            deviceType = bundle.getString("INTENT_TAG_TYPE");
        }
        tvMac.setText(macAddress);
        // The name defaults to the MAC, so a device can be registered without typing a name.
        etDevName.setXEditTextContent(macAddress);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 注册设备
     */
    private void registerDevice() {
        // The url suffix lets cancelling the dialog cancel the matching HTTP request. isFinish
        // false keeps this screen open when the user cancels.
        showLoading(getString(R.string.message_register_ing), "addDevice.action", false);
        DeviceApi deviceApi = new DeviceApi();
        // The name is read from the edit field at click time, so any edits the user made are what
        // gets sent.
        RequestParams params = DeviceParams.buildEquipmentParams(RegisterTvDeviceActivity.this, rootId, macAddress, etDevName.getXEditTextContent(), deviceType);
        deviceApi.registDevice(params, new LoadingDialogCallback<Object>() {
            @Override
            protected void onSuccess(Object object) {
                loadingDialog.dismiss();
                // The list screen only needs the root id; the MAC and name are not passed on.
                Intent intent = new Intent(RegisterTvDeviceActivity.this, TvDeviceListActivity.class) ;
                intent.putExtra("INTENT_ROOT_ID_TAG", rootId);
                startActivity(intent);

            }

            @Override
            protected void onSuccessError(String resultCode, String retMsg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(RegisterTvDeviceActivity.this, RegisterTvDeviceActivity.this.getString(R.string.register_tv_dev_fail));
                // The toast comes first, and the base callback then receives the same code and
                // message.
                super.onSuccessError(resultCode, retMsg);
            }

            @Override
            public void onFailure(int statusCode, String response) {
                loadingDialog.dismiss();
                ToastUtils.showToast(RegisterTvDeviceActivity.this, RegisterTvDeviceActivity.this.getString(R.string.register_tv_dev_fail));
                // Same handling as a result error: dismiss, toast, then let the base callback see
                // the status and response.
                super.onFailure(statusCode, response);
            }
        });
    }

    /**
     * 显示加载中
     */
    public void showLoading(String message, final String url, final boolean isFinish) {
        // Any exception while building or showing the dialog is caught and printed, so a failed
        // show leaves the screen running without a dialog.
        try {
            if (loadingDialog == null) {
                loadingDialog = new MaterialLoadingDialog(this);
                loadingDialog.setCancelable(true);
            }
            // The cancel listener is replaced on every call, so cancelling always targets the url
            // of the latest request.
            loadingDialog.setMessage(message).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // 取消对应的网络请求
                    if (url != null) {
                        // The request is matched by its full address: the ApiConfig base url plus
                        // the suffix, for example base + "addDevice.action".
                        HttpClient.cancel(ApiConfig.getInstance().getBaseUrl() + url);
                    }
                    if (isFinish) {
                        finish();
                    }
                }
            });
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
