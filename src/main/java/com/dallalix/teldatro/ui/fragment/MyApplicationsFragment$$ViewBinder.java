/*
 * Binds the applications list: super.bind fills the base fragment's fields first, then the
 * RecyclerView from recycleview; unbind clears the base fields and then that one.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment$$ViewBinder;

public class MyApplicationsFragment$$ViewBinder<T extends MyApplicationsFragment> extends BaseRefreshMvpFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycleview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycleview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mRecyclerView = null;
  }
}
