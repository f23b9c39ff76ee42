/*
 * Hosts a ShopFragment in view mode 1 inside the R.id.ll_root container and closes itself when a
 * DeviceInfo event is delivered on the main thread.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceInfo;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.ShopFragment;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.FragmentUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFragmentActivity extends ToolbarActivity {

    private ShopFragment shopFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The fragment is created only once per activity instance, so a repeated initData call
        // adds the same instance again.
        if(shopFragment == null){
            shopFragment = new ShopFragment();
            shopFragment.setViewMode(1);
        }
        FragmentUtils.addFragment(getSupportFragmentManager(),shopFragment,R.id.ll_root);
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

    /**
     * Any DeviceInfo event finishes the activity; nothing in the event is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceInfo event){
        finish();
    }
}
