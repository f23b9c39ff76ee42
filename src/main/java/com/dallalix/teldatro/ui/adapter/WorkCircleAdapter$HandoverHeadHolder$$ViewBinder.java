/*
 * Binds and clears the single count TextView of a head row: bind stores the required view for
 * workcircle_item_num in tvNum, and unbind sets tvNum to null.
 */
package com.dallalix.teldatro.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleAdapter$HandoverHeadHolder$$ViewBinder<T extends WorkCircleAdapter.HandoverHeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.workcircle_item_num, "field 'tvNum'");
    target.tvNum = (TextView) finder.castView(view, R.id.workcircle_item_num, "field 'tvNum'");
  }

  @Override
  public void unbind(T target) {
    target.tvNum = null;
  }
}
