/*
 * Binds the seven view fields of ContactV2Activity to views in the inflated layout and releases
 * them again. bind looks up each id in the source through the Finder and casts the view to the
 * field's declared type. unbind sets the same seven fields back to null. Because findRequiredView
 * is used, a layout that lacks one of these ids makes the Finder throw during bind instead of
 * leaving that field null.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;

public class ContactV2Activity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.ContactV2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair of lines finds a view by id and then casts it. The quoted field name is only text
    // for the Finder's error message, so it must be kept in step by hand when a field is renamed.
    View view;
    view = finder.findRequiredView(source, R.id.contact_select_list, "field 'mSelectRecyclerView'");
    target.mSelectRecyclerView = finder.castView(view, R.id.contact_select_list, "field 'mSelectRecyclerView'");
    view = finder.findRequiredView(source, R.id.contact_search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = finder.castView(view, R.id.contact_search_layout, "field 'mSearchLayout'");
    view = finder.findRequiredView(source, R.id.contact_search_hint, "field 'mHint'");
    target.mHint = finder.castView(view, R.id.contact_search_hint, "field 'mHint'");
    view = finder.findRequiredView(source, R.id.contact_search_edittext, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.contact_search_edittext, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.activity_contact_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_contact_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_contact_side_bar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.activity_contact_side_bar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.activity_contact_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.activity_contact_stateview, "field 'mStateView'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned, so the activity holds no view references after
    // unbinding. Nothing should read these fields after this point.
    target.mSelectRecyclerView = null;
    target.mSearchLayout = null;
    target.mHint = null;
    target.mSearchEditText = null;
    target.mRecyclerView = null;
    target.sideBar = null;
    target.mStateView = null;
  }
}
