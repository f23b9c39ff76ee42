/*
 * Lets the user type a device MAC address by hand and passes it on to DeviceEnterModeActivity. The
 * register button is enabled only while the trimmed text is non-empty. A click checks the format
 * with PhoneValidator.isMacAddress before opening the next screen with the address, plus the scan
 * target and root id read from the launch extras in onCreate. The screen finishes when a
 * DeviceAction tagged "ADD" arrives on the main thread; keyboard display and analytics page
 * tracking follow onResume and onPause.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceAction;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.PhoneValidator;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手动添加设备
 */
public class ManualRegisterActivity extends ToolbarActivity {

    public static final String TAG = ManualRegisterActivity.class.getSimpleName();

    @ViewInject(R.id.manual_register_edit)
    private XEditText macEdit;

    /**
     * 注册
    */
    @ViewInject(R.id.manual_register_btn)
    private Button registerButton;


    /**
     * Latest trimmed text from the field; it stays null until the user types.
     */
    private String mac = null;

    /**
     * Copied from the launch extras and forwarded unchanged, like rootId; both stay null when the
     * screen starts without extras.
     */
    private String scanTarget = null;

    private String rootId = null;

    @Override
    public boolean showBackNavigation() {
        return true;
    }

    @Override
    public boolean shouldShowCustomTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manual_register;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {

        macEdit.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace alone keeps the button disabled: "  " leaves mac
                // empty.
                mac = s.toString().trim();

                if (!TextUtils.isEmpty(mac)) {
                    registerButton.setEnabled(true);
                } else {
                    registerButton.setEnabled(false);
                }

            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Non-empty text can still fail this check; a rejected address only shows a toast
                // and the user stays on this screen.
                if (PhoneValidator.isMacAddress(mac)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_TAG_MAC", mac);
                    bundle.putString("SCAN_INTENT_TAG_TO", scanTarget);
                    bundle.putString("INTENT_ROOT_ID_TAG",rootId);
                    openActivityWithExtras(DeviceEnterModeActivity.class,bundle);
                } else {
                    ToastUtils.show(ManualRegisterActivity.this, getString(R.string.enter_the_correct_mac_address));
                }
            }
        });

    }

    @Override
    protected void initData() {
        setTitle(R.string.btn_manage_dev);
        // Starts disabled because no text has been typed yet.
        registerButton.setEnabled(false);
    }


    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the tracked page span matches the time the screen
        // is in the foreground.
        MobclickAgent.onPageStart(TAG);
        macEdit.getXEditText().requestFocus();
        // The keyboard is shown 200 ms after focus is requested, once the screen has resumed.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showKeyboard(ManualRegisterActivity.this, macEdit.getXEditText());
            }
        }, 200);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        // Hides the keyboard when the screen leaves the foreground.
        if (macEdit != null)
            ToastUtils.hideKeyboard(ManualRegisterActivity.this, macEdit.getXEditText());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so scanTarget and rootId are already set when the
        // base setup runs.
        Bundle b =getIntent().getExtras();

        if(b!=null){
            scanTarget = b.getString("SCAN_INTENT_TAG_TO");
            rootId = b.getString("INTENT_ROOT_ID_TAG");
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceAction action) {
        if (action != null) {
            // Any other tag is ignored; only an "ADD" action closes this screen.
            if (action.getTag().equals("ADD")) {
                finish();
            }
        }
    }
}
