/*
 * Binds the eight view fields of StoreChooseActivity to their layout views by id, and clears them
 * again. bind looks up each id in source through the finder, casts the view to the field's
 * declared type and assigns it; findRequiredView fails when a view is missing, and the quoted
 * field name goes into that error. unbind nulls the same eight fields, so the activity stops
 * holding references to the views once unbinding runs.
 */
package com.dallalix.teldatro.storechoose.ui;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;

public class StoreChooseActivity$$ViewBinder<T extends StoreChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each id is found and then cast before the next
    // one is looked up.
    View view;
    view = finder.findRequiredView(source, R.id.shop_search_edit, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.shop_search_edit, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.shop_search_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.shop_search_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.shop_search_list_side_bar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.shop_search_list_side_bar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.shop_search_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.shop_search_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_allcheck, "field 'allLayout'");
    target.allLayout = finder.castView(view, R.id.ll_allcheck, "field 'allLayout'");
    view = finder.findRequiredView(source, R.id.iv_allcheck, "field 'allCheck'");
    target.allCheck = finder.castView(view, R.id.iv_allcheck, "field 'allCheck'");
    view = finder.findRequiredView(source, R.id.tv_org, "field 'orgLayout'");
    target.orgLayout = finder.castView(view, R.id.tv_org, "field 'orgLayout'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'labelLayout'");
    target.labelLayout = finder.castView(view, R.id.tv_tag, "field 'labelLayout'");
  }

  /**
   * Must clear exactly the fields that bind assigned; adding a bound field means adding it both
   * here and in bind.
   */
  @Override
  public void unbind(T target) {
    target.searchLayout = null;
    target.mStateView = null;
    target.mSideBar = null;
    target.mRecyclerView = null;
    target.allLayout = null;
    target.allCheck = null;
    target.orgLayout = null;
    target.labelLayout = null;
  }
}
