/*
 * Lets the user choose between the default API host and a custom one, and on confirmation stores
 * the choice and points both network clients at it. initData loads the saved host from the shared
 * cache and checks the matching radio button. Editing or touching the address field selects the
 * custom option, and a history screen can refill the field. Back or the toolbar's finish request
 * runs confirmServerChange, which closes at once if nothing changed, warns on an empty custom
 * host, or asks before saving the host, rebuilding the base URL and adding custom hosts to a
 * history list.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.HttpManager;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.CommonDialog;
import com.teldatro.framework.cache.SharedCache;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

/**
 * 更换服务器
 */
public class ChangeServerActivity extends ToolbarActivity {

    private static final String TAG = ChangeServerActivity.class.getSimpleName();


    @Bind(R.id.change_server_addr_edit)
    XEditText mAddrEdit;

    @Bind(R.id.change_server_rg)
    RadioGroup mRadioGroup;

    @Bind(R.id.change_server_history)
    Button mChangeServerHistoryBtn;


    /**
     * editedAddr is the trimmed field text and stays null until the first edit. selectedAddr is
     * set by confirmServerChange. currentAddr is the host in use when the screen opened and is the
     * baseline for "unchanged".
     */
    private String editedAddr = null;
    private String selectedAddr = null;
    private String currentAddr = null;
    private JSONArray addrHistory = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_server;
    }

    @Override
    protected void initView() {
        mAddrEdit.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text switches to the custom option; clearing the field does not switch
                // back to default.
                editedAddr = s.toString().trim();
                if (!TextUtils.isEmpty(editedAddr)) {
                    mRadioGroup.check(R.id.change_server_other);
                }

            }
        });

        mAddrEdit.getXEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRadioGroup.check(R.id.change_server_other);
                // Returning false lets the touch still reach the edit text for focus and cursor
                // placement.
                return false;
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.change_server_default:
                        if (mAddrEdit != null) {
                            ToastUtils.hideSoftInput(ChangeServerActivity.this, mAddrEdit.getXEditText());
                        }
                        break;
                    case R.id.change_server_other:
                        if (mAddrEdit != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showSoftInput(ChangeServerActivity.this, mAddrEdit.getXEditText());
                                }
                            }, 200);
                        }
                        break;
                }
            }
        });

        mChangeServerHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only a non-empty edited address goes to the history screen; request code 100 is
                // matched again in onActivityResult.
                if (editedAddr != null && !TextUtils.isEmpty(editedAddr)) {
                    bundle.putString("KEY_BUNDLE_OLD_ADDR", editedAddr);
                }
                openActivityForResultWithExtras(ChangeServerHistoryActivity.class, 100, bundle);
            }
        });

    }

    @Override
    protected void initData() {
        setTitle(R.string.title_change_server);

        SharedCache shareCache = SharedCache.get(this, "TeldatroCache");
        String addr = shareCache.getAsString("BaseUrlKey");
        // A missing saved host, or one equal to primaryHost, is treated as the default choice.
        if (!TextUtils.isEmpty(addr) && !addr.equals(ApiConfig.primaryHost)) {
            mRadioGroup.check(R.id.change_server_other);
            mAddrEdit.getXEditText().setText(addr);

            currentAddr = addr;
        } else {
            mRadioGroup.check(R.id.change_server_default);
            mAddrEdit.getXEditText().setText("");
            currentAddr = ApiConfig.primaryHost;
        }

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired under TAG for analytics.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

        // Hides the keyboard so it does not stay up over the next screen.
        if (mAddrEdit != null) {
            ToastUtils.hideSoftInput(this, mAddrEdit.getXEditText());
        }
    }

    @Override
    public boolean canFinish() {
        // Returns false and leaves closing to confirmServerChange, which finishes only when the
        // change is unchanged or confirmed.
        confirmServerChange();
        return false;
    }

    @Override
    public void onBackPressed() {
        confirmServerChange();
    }

    private void confirmServerChange() {
        // If neither option is checked, selectedAddr keeps its value from an earlier call, null
        // the first time.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.change_server_default:
                selectedAddr = ApiConfig.primaryHost;
                break;
            case R.id.change_server_other:
                selectedAddr = editedAddr;
                break;
          
        }

        // Reselecting the host already in use closes without a dialog; custom with empty or
        // never-edited text shows the toast and stays open.
        if (selectedAddr != null && selectedAddr.equals(currentAddr)) {
            finish();
        } else if (selectedAddr == null || TextUtils.isEmpty(selectedAddr)) {
            ToastUtils.showToast(this, getString(R.string.server_address_cannot_be_empty));
        } else {
            String addrText = selectedAddr;
            // The default host is shown by its label rather than its raw value.
            if (selectedAddr.equals(ApiConfig.primaryHost)) {
                addrText = getString(R.string.default_address);
            }
            addrText = getString(R.string.current_server_address) + addrText;
            CommonDialog mCommonDialog = new CommonDialog(this, CommonDialog.DlgStyle.TWO_BTN, getString(R.string.prompt),
                    addrText, new CommonDialog.OnDlgClkListener() {
                @Override
                public void onDlgPositiveBtnClk() {
                    ApiConfig.getInstance().setBaseUrl("http://" + selectedAddr + "/service/");

                    SharedCache shareCache = SharedCache.get(ChangeServerActivity.this, "TeldatroCache");
                    // The bare host is cached, not the full URL, so initData can compare it with
                    // primaryHost.
                    shareCache.put("BaseUrlKey", selectedAddr);

                    addrHistory = shareCache.getAsJSONArray("BaseUrlHistoryKey");

                    // The HTTP client gets the same base URL as ApiConfig, so both use the new
                    // server.
                    HttpManager.getInstance().setBaseUrl(ApiConfig.getInstance().getBaseUrl());

                    // The default host never enters the history. A custom host is added only if a
                    // linear scan finds no equal entry, and a new list is started when none is
                    // cached.
                    if (!selectedAddr.equals(ApiConfig.primaryHost)) {
                        if (addrHistory != null) {
                            boolean isExist = false;
                            int length = addrHistory.length();
                            for (int i = 0; i < length; i++) {
                                String tmp = addrHistory.optString(i);
                                if (tmp.equals(selectedAddr)) {
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist) {
                                addrHistory.put(selectedAddr);
                            }
                        } else {
                            addrHistory = new JSONArray();
                            addrHistory.put(selectedAddr);
                        }
                        shareCache.put("BaseUrlHistoryKey", addrHistory);
                    }

                    LogUtils.log(TAG, ApiConfig.getInstance().getBaseUrl());
                    finish();
                }

                @Override
                public void onDlgOneBtnClk() {

                }

                @Override
                public void onDlgNegativeBtnClk() {

                }

                @Override
                public void onCancel() {

                }
            });

            mCommonDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 100 with a non-empty address replaces the field
        // text.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String addr = data.getStringExtra("KEY_BUNDLE_NEW_ADDR");
            if (addr != null && !TextUtils.isEmpty(addr)) {
                mAddrEdit.getXEditText().setText(addr);
            }
        }
    }
}
