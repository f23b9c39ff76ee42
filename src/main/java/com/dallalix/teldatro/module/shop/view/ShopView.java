/*
 * The shop screen's view contract; it adds no methods to MvpView.
 */
package com.dallalix.teldatro.module.shop.view;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface ShopView extends MvpView {
}
