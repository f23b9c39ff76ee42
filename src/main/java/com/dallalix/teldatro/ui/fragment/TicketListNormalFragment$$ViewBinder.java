/*
 * Builds on the base refresh fragment's binder. The parent binds and clears its own fields first,
 * then the RecyclerView with id recycleview is bound to recyclerView and set back to null on
 * unbind.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment$$ViewBinder;

public class TicketListNormalFragment$$ViewBinder<T extends com.dallalix.teldatro.ui.fragment.TicketListNormalFragment> extends BaseRefreshMvpFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycleview, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.recyclerView = null;
  }
}
