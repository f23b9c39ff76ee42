/*
 * A ToolbarActivity whose initView only makes the back button visible. The message, data, network,
 * listener and click overrides have empty bodies, and getLayoutId returns 0.
 */
package com.dallalix.teldatro.membership.activity;

import android.os.Message;
import android.view.View;

import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;

public class MemberShipCustomerDetailActivity extends ToolbarActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        setBackButtonVisible(true);
    }
}
