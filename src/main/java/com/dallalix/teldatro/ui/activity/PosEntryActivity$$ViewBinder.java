/*
 * Binds the POS entry screen's views into the target activity's fields and later clears them. bind
 * looks up each id in the source through the Finder, then casts it to the field's type, giving a
 * quoted field name to use in the error if the view is missing or of the wrong type. unbind sets
 * the same twelve fields back to null.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class PosEntryActivity$$ViewBinder<T extends PosEntryActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object searched for views. The activity's initView and initData use these
     * fields, so bind has to finish before they run.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
        target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
        view = finder.findRequiredView(source, R.id.pos_tv_des, "field 'tvDescription'");
        target.tvDescription = finder.castView(view, R.id.pos_tv_des, "field 'tvDescription'");
        view = finder.findRequiredView(source, R.id.ptr_recycleview, "field 'mPullToRefreshRecycleView'");
        target.mPullToRefreshRecycleView = finder.castView(view, R.id.ptr_recycleview, "field 'mPullToRefreshRecycleView'");
        view = finder.findRequiredView(source, R.id.pos_ib_add, "field 'ibAdd'");
        target.ibAdd = finder.castView(view, R.id.pos_ib_add, "field 'ibAdd'");
        view = finder.findRequiredView(source, R.id.pos_ib_gotop, "field 'ibGotop'");
        target.ibGotop = finder.castView(view, R.id.pos_ib_gotop, "field 'ibGotop'");
        // The id llname fills the field llInfo. Each description string names the field, not the
        // id.
        view = finder.findRequiredView(source, R.id.llname, "field 'llInfo'");
        target.llInfo = finder.castView(view, R.id.llname, "field 'llInfo'");
        view = finder.findRequiredView(source, R.id.iv_chooseshop, "field 'ivChooseShop'");
        target.ivChooseShop = finder.castView(view, R.id.iv_chooseshop, "field 'ivChooseShop'");
        view = finder.findRequiredView(source, R.id.tv_all_pos, "field 'tvAllPos'");
        target.tvAllPos = finder.castView(view, R.id.tv_all_pos, "field 'tvAllPos'");
        // The toolbar views are bound here too. A layout that lacks any of these ids fails here
        // rather than later in the listeners.
        view = finder.findRequiredView(source, R.id.toolbar_right_text, "field 'tvTitleRight'");
        target.tvTitleRight = finder.castView(view, R.id.toolbar_right_text, "field 'tvTitleRight'");
        view = finder.findRequiredView(source, R.id.app_title, "field 'appTitle'");
        target.appTitle = finder.castView(view, R.id.app_title, "field 'appTitle'");
        view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
        target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
        view = finder.findRequiredView(source, R.id.toolbar_right_img, "field 'ivTitleRightImg'");
        target.ivTitleRightImg = finder.castView(view, R.id.toolbar_right_img, "field 'ivTitleRightImg'");
    }

    /**
     * Only the field references are cleared. A network callback that arrives after this sees null
     * fields, which is why the activity checks tvDescription for null.
     */
    @Override public void unbind(T target) {
        target.tvShopName = null;
        target.tvDescription = null;
        target.mPullToRefreshRecycleView = null;
        target.ibAdd = null;
        target.ibGotop = null;
        target.llInfo = null;
        target.ivChooseShop = null;
        target.tvAllPos = null;
        target.tvTitleRight = null;
        target.appTitle = null;
        target.titleBack = null;
        target.ivTitleRightImg = null;
    }
}
