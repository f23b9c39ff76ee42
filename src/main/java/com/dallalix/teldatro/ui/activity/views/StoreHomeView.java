/*
 * MVP view contract that receives a ShopStatus, a failure signal, or notice that a request has
 * started.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.model.ShopStatus;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface StoreHomeView extends MvpView {
    void showShopStatus(ShopStatus shopStatus);

    void showShopStatusFailed();

    void onRequestStart();
}
