/*
 * Binds the six view fields of the list activity and clears them again. bind looks each view up by
 * resource id through the Finder and casts it to the field's declared type. unbind sets the same
 * six fields to null so the activity stops holding the views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleListActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.WorkCircleListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the target field, and the Finder uses it in its error when a
    // required view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.none_all_container, "field 'mNoneContainer'");
    target.mNoneContainer = finder.castView(view, R.id.none_all_container, "field 'mNoneContainer'");
    view = finder.findRequiredView(source, R.id.none_all_des, "field 'mNoneDataDes'");
    target.mNoneDataDes = finder.castView(view, R.id.none_all_des, "field 'mNoneDataDes'");
    view = finder.findRequiredView(source, R.id.none_all_refresh_btn, "field 'mRefreshBtn'");
    target.mRefreshBtn = finder.castView(view, R.id.none_all_refresh_btn, "field 'mRefreshBtn'");
    view = finder.findRequiredView(source, R.id.handover_p2r_listview, "field 'mP2rLayout'");
    target.mP2rLayout = finder.castView(view, R.id.handover_p2r_listview, "field 'mP2rLayout'");
    view = finder.findRequiredView(source, R.id.handover_search_edittext, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.handover_search_edittext, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.handover_list_search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = finder.castView(view, R.id.handover_list_search_layout, "field 'mSearchLayout'");
  }

  @Override
  public void unbind(T target) {
    // These are the same fields bind fills, so each bind is matched by one unbind.
    target.mNoneContainer = null;
    target.mNoneDataDes = null;
    target.mRefreshBtn = null;
    target.mP2rLayout = null;
    target.mSearch = null;
    target.mSearchLayout = null;
  }
}
