/*
 * Connects the position fragment's views to its fields and its close icon to its click handler.
 * bind looks up three required views by id in source, casts each one into the matching target
 * field, and puts a debounced listener on the cancel view that forwards to onViewClicked; unbind
 * nulls the same three fields.
 */
package com.dallalix.teldatro.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class PositionFragment$$ViewBinder<T extends PositionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.position_state, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.position_state, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.position_gv, "field 'mPositionGv'");
    target.mPositionGv = finder.castView(view, R.id.position_gv, "field 'mPositionGv'");
    view = finder.findRequiredView(source, R.id.fragment_cruise_position_cancel, "field 'mCloseIv' and method 'onViewClicked'");
    target.mCloseIv = finder.castView(view, R.id.fragment_cruise_position_cancel, "field 'mCloseIv'");
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mStateView = null;
    target.mPositionGv = null;
    target.mCloseIv = null;
  }
}
