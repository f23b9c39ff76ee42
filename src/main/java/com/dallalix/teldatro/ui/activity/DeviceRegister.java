/*
 * Lets the user register a device for a shop, either by scanning a QR code or by entering a number
 * on a web page. initData reads the shop id and title passed by the caller, and doClick opens
 * CaptureActivity or UpLoadWebActivity with them. Both choices do nothing while the shop id is
 * still the -1 default.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.qrcode.CaptureActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;

public class DeviceRegister extends ToolbarActivity {

    /**
     * Marks a missing shop id; it matches the -1 that DeviceListActivity sends when no shop is
     * chosen.
     */
    private final int defaultId = -1;
    private int intentId;
    private String titleText;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.title_device_register));
        intentId = getIntent().getIntExtra("INTENT_ID_TAG",defaultId);
        titleText = getIntent().getStringExtra("INTENT_TITLE_TAG");
    }



    @Override
    public void initListeners() {

    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_deviceregister;
    }

    @OnClick({R.id.dev_register_iv_qrcode,R.id.dev_register_iv_number})
    public void doClick(View view){
        switch (view.getId()){
            case R.id.dev_register_iv_qrcode:
                // Without a shop id, the tap is silently ignored.
                if(intentId != defaultId){
                    Bundle args = new Bundle();
                    // The id is sent as a string under the key DeviceListActivity reads rootId
                    // from, with the register screen named as both source and target.
                    args.putString("INTENT_ROOT_ID_TAG", ""+intentId);
                    args.putString("SCAN_INTENT_TAG_FROM", "INTENT_FROM_DEVICE_REGISTER");
                    args.putString("SCAN_INTENT_TAG_TO", "INTENT_TAG_TO_DEVICE_REGISTER");
                    openActivityWithExtras(CaptureActivity.class, args);
                }
                break;
            case R.id.dev_register_iv_number:
                if(intentId != defaultId) {
                    Bundle args = new Bundle();
                    // Web view type 5 is passed along with the numeric shop id and the shop title.
                    args.putInt("WEBVIEW_TYPE", 5);
                    args.putInt("INTENT_ID_TAG", intentId);
                    args.putString("INTENT_TITLE_TAG", titleText);
                    openActivityWithExtras(UpLoadWebActivity.class, args);
                }
                break;
        }
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }
}
