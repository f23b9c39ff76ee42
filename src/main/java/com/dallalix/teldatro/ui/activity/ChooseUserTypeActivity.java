/*
 * Offers two ways out of one screen, and each button opens its next screen and closes this one, so
 * Back does not return here. The join button hands ReportActivity a Bundle whose web view type is
 * TYPE_REGISTER. The register button opens RegisterActivity with no extras.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;

/**
 * After a phone number was verified by SMS for someone without an account: join an enterprise
 * (the registration web page) or register a user account with the phone number.
 */
public class ChooseUserTypeActivity extends ToolbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_user_type;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // The activity itself listens to both buttons, and onClick tells them apart by view id.
        findViewById(R.id.choose_user_type_join).setOnClickListener(this);
        findViewById(R.id.choose_user_type_register).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_register_user);
    }

    @Override
    public void onClick(View v) {
        // Any other view id matches neither case and does nothing.
        switch (v.getId()) {
            case R.id.choose_user_type_join:
                Bundle bundle = new Bundle();
                bundle.putInt(ReportActivity.WEBVIEW_TYPE, ReportActivity.TYPE_REGISTER);
                openActivityWithExtrasAndFinish(ReportActivity.class, bundle);
                break;
            case R.id.choose_user_type_register:
                openActivityAndFinish(RegisterActivity.class);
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
