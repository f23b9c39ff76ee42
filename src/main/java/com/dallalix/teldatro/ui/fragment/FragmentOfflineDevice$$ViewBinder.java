/*
 * ButterKnife binder that fills FragmentOfflineDevice's header text and device RecyclerView from
 * the layout, failing with the quoted field name if an id is missing, and nulls both
 * package-private fields on unbind.
 */
package com.dallalix.teldatro.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class FragmentOfflineDevice$$ViewBinder<T extends FragmentOfflineDevice> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stupid_header_layout_left_dt, "field 'drawableText'");
    target.drawableText = finder.castView(view, R.id.stupid_header_layout_left_dt, "field 'drawableText'");
    view = finder.findRequiredView(source, R.id.offlinedevice_list, "field 'recyclerViewDevice'");
    target.recyclerViewDevice = finder.castView(view, R.id.offlinedevice_list, "field 'recyclerViewDevice'");
  }

  @Override public void unbind(T target) {
    target.drawableText = null;
    target.recyclerViewDevice = null;
  }
}
