/*
 * Binds the fragment's recyclerView field to the view with id recycleview after the base class
 * binds its own fields, and on unbind clears that field after the base class unbinds.
 */
package com.dallalix.teldatro.module.picturecenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment$$ViewBinder;

public class PicCenterHomeListFragment$$ViewBinder<T extends PicCenterHomeListFragment> extends BaseRefreshMvpFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an exception, rather than returning null, when source has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycleview, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
  }
}
