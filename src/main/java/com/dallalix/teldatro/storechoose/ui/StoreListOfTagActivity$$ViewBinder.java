/*
 * Fills the activity's three view fields from the layout in bind and sets them back to null in
 * unbind. Each field is looked up by its id and cast to the field's type.
 */
package com.dallalix.teldatro.storechoose.ui;

import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.WaveSideBar;

public class StoreListOfTagActivity$$ViewBinder<T extends com.dallalix.teldatro.storechoose.ui.StoreListOfTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id, and the quoted field name is used in its error
    // message.
    view = finder.findRequiredView(source, R.id.recycleview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycleview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.store_label_side_bar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.store_label_side_bar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.store_label_select_all, "field 'tvSlectAll'");
    target.tvSlectAll = finder.castView(view, R.id.store_label_select_all, "field 'tvSlectAll'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the activity from holding on to views after unbinding.
    target.mRecyclerView = null;
    target.mSideBar = null;
    target.tvSlectAll = null;
  }
}
