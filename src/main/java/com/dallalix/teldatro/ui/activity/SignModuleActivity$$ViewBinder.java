/*
 * Binds and releases the four views of SignModuleActivity: the pager, the segment tab bar, the
 * back icon and the details text. Each one is a required lookup cast to its field type, so the
 * layout must contain all four ids.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

/**
 * The binder writes the package-private fields directly, so the target must be SignModuleActivity
 * or a subclass.
 */
public class SignModuleActivity$$ViewBinder<T extends SignModuleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpage, "field 'viewpage'");
        target.viewpage = finder.castView(view, R.id.viewpage, "field 'viewpage'");
        view = finder.findRequiredView(source, R.id.stupid_header_layout_segment, "field 'stupidHeaderLayoutSegment'");
        target.stupidHeaderLayoutSegment = finder.castView(view, R.id.stupid_header_layout_segment, "field 'stupidHeaderLayoutSegment'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_detaile, "field 'tvDetaile'");
        target.tvDetaile = finder.castView(view, R.id.tv_detaile, "field 'tvDetaile'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the views and any listeners on them are left as they are.
        target.viewpage = null;
        target.stupidHeaderLayoutSegment = null;
        target.ivBack = null;
        target.tvDetaile = null;
    }
}
