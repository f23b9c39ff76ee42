/*
 * Attaches a debounced click listener on the bindaccount_ll_root view that calls the activity's
 * clickPlatfom. No fields are bound, so unbind has nothing to clear.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class BindAccountActivity$$ViewBinder<T extends BindAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bindaccount_ll_root, "method 'clickPlatfom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlatfom(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
