/*
 * Screen class that plugs the shop view contract into the refreshable MVP activity base. It
 * overrides the base hooks for layout, arguments, views, clicks, listeners, retry and network
 * results, and routes presenter creation through createShopPresenter.
 */
package com.dallalix.teldatro.module.shop.activity;

import android.os.Bundle;
import android.view.View;

import com.dallalix.teldatro.module.shop.presenter.ShopPresenter;
import com.dallalix.teldatro.module.shop.view.ShopView;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity;
import com.teldatro.framework.network.NetworkEvent;

public class ShopListActivity extends BaseRefreshMvpActivity implements ShopView {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    public MvpPresenter createPresenter() {
        return createShopPresenter();
    }

    /**
     * Public and overridable, so a subclass can supply the presenter that createPresenter returns.
     */
    public ShopPresenter createShopPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }
}
