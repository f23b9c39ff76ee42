/*
 * Connects the four view fields of ImageDetailViewActivity through the ButterKnife library. bind
 * looks up each view by its resource id in source and casts it to the field's type. When a
 * required view is absent, the lookup fails and names the quoted field. unbind clears the same
 * four fields, so the activity no longer holds references to those views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class ImageDetailViewActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.ImageDetailViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_counter, "field 'mCounter'");
    target.mCounter = finder.castView(view, R.id.image_view_counter, "field 'mCounter'");
    view = finder.findRequiredView(source, R.id.image_view_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.image_view_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.pager_item_handover_indicator, "field 'mIndicatorLayout'");
    target.mIndicatorLayout = finder.castView(view, R.id.pager_item_handover_indicator, "field 'mIndicatorLayout'");
    view = finder.findRequiredView(source, R.id.image_detail_root, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.image_detail_root, "field 'mRootView'");
  }

  @Override public void unbind(T target) {
    target.mCounter = null;
    target.mPager = null;
    target.mIndicatorLayout = null;
    target.mRootView = null;
  }
}
