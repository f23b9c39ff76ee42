/*
 * Presenter typed to the ShopView contract through BasePresenter's generic parameter, overriding
 * its initialize hook.
 */
package com.dallalix.teldatro.module.shop.presenter;

import com.dallalix.teldatro.module.shop.view.ShopView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

public class ShopPresenter extends BasePresenter<ShopView> {
    @Override
    public void initialize() {

    }
}
