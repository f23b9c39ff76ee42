/*
 * ButterKnife view binder for MemberShipContactActivity. bind looks up five views in the
 * activity's layout by resource id, casts each one and assigns it to the matching package-visible
 * field. unbind sets those same fields back to null. Because the activity's methods read these
 * fields, bind must run before initView or initListeners use them.
 */
package com.dallalix.teldatro.membership.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;

public class MemberShipContactActivity$$ViewBinder<T extends com.dallalix.teldatro.membership.activity.MemberShipContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, so a layout that lacks any of these ids cannot bind silently.
    view = finder.findRequiredView(source, R.id.membership_search_edit, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.membership_search_edit, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.membership_search_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.membership_search_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.membership_search_list_side_bar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.membership_search_list_side_bar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.membership_search_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.membership_search_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.membership_contact_tag_layout, "field 'mTagLayout'");
    target.mTagLayout = finder.castView(view, R.id.membership_contact_tag_layout, "field 'mTagLayout'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be collected after the activity's views are released.
    target.mSearch = null;
    target.mStateView = null;
    target.mSideBar = null;
    target.mRecyclerView = null;
    target.mTagLayout = null;
  }
}
