/*
 * Binds the six views of CruiseShopChangeFragment through ButterKnife. bind looks each one up by
 * id as a required view and casts it into the matching field. unbind clears the same six fields,
 * so the fragment keeps no view references once its views are gone.
 */
package com.dallalix.teldatro.module.cruiseshop.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class CruiseShopChangeFragment$$ViewBinder<T extends CruiseShopChangeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not found in source,
    // so every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.cruise_shop_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.cruise_shop_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.cruise_shop_layout_stateView, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.cruise_shop_layout_stateView, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.cruise_shop_layout_detail_stateView, "field 'mDetailStateView'");
    target.mDetailStateView = finder.castView(view, R.id.cruise_shop_layout_detail_stateView, "field 'mDetailStateView'");
    view = finder.findRequiredView(source, R.id.cruise_shop_list, "field 'mParentList'");
    target.mParentList = finder.castView(view, R.id.cruise_shop_list, "field 'mParentList'");
    view = finder.findRequiredView(source, R.id.cruise_shop_detail_list, "field 'mDetailList'");
    target.mDetailList = finder.castView(view, R.id.cruise_shop_detail_list, "field 'mDetailList'");
    view = finder.findRequiredView(source, R.id.cruise_shop_parent_add, "field 'mAddBtn'");
    target.mAddBtn = finder.castView(view, R.id.cruise_shop_parent_add, "field 'mAddBtn'");
  }

  @Override
  public void unbind(T target) {
    // This must list the same fields as bind. A field bound there but not cleared here keeps its
    // view referenced after unbind.
    target.mLayout = null;
    target.mStateView = null;
    target.mDetailStateView = null;
    target.mParentList = null;
    target.mDetailList = null;
    target.mAddBtn = null;
  }
}
