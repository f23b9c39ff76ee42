/*
 * Connects the five view fields of HomePageNewFragment to views in the inflated layout, and later
 * clears them. bind first lets the base binder fill the inherited fields. It then looks up each
 * resource id in source and casts the view into the matching field. unbind undoes both steps in
 * the same order. The quoted text passed with each lookup names the field in the error ButterKnife
 * raises when a required view is missing or has the wrong type.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment$$ViewBinder;

/**
 * T is bounded by HomePageNewFragment, so this binder can also bind subclasses of the fragment.
 */
public class HomePageNewFragment$$ViewBinder<T extends HomePageNewFragment> extends BaseRefreshMvpFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds first, so inherited fields are set before this class's own lookups
        // run.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.homev2_head, "field 'llHead'");
        target.llHead = finder.castView(view, R.id.homev2_head, "field 'llHead'");
        view = finder.findRequiredView(source, R.id.recycleview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycleview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.homev2_iv_setting, "field 'ivSetting'");
        target.ivSetting = finder.castView(view, R.id.homev2_iv_setting, "field 'ivSetting'");
        view = finder.findRequiredView(source, R.id.homev2_tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.homev2_tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.homev2_root, "field 'mRootLayout'");
        target.mRootLayout = finder.castView(view, R.id.homev2_root, "field 'mRootLayout'");
    }

    @Override
    public void unbind(T target) {
        // After the base fields are released, the five references are nulled, so the fragment
        // keeps no views once unbound.
        super.unbind(target);
        target.llHead = null;
        target.recyclerView = null;
        target.ivSetting = null;
        target.tvTitle = null;
        target.mRootLayout = null;
    }
}
