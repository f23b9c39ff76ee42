/*
 * Binds and releases the shopSetttingTest button of a ShopSettingActivity: bind finds it by id as
 * a required view and casts it into the field, and unbind sets the field back to null.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingButton;

public class ShopSettingActivity$$ViewBinder<T extends ShopSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.shop_settting_test, "field 'shopSetttingTest'");
        target.shopSetttingTest = finder.castView(view, R.id.shop_settting_test, "field 'shopSetttingTest'");
    }

    @Override
    public void unbind(T target) {
        target.shopSetttingTest = null;
    }
}
