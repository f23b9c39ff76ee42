/*
 * Looks up the fragment's state view and recycler view by id in the source, casts them into the
 * target's fields, and nulls both fields again on unbind.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class FragmentCourseVideoList$$ViewBinder<T extends FragmentCourseVideoList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field description names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.live_comment_list_stateview, "field 'mListStateview'");
    target.mListStateview = finder.castView(view, R.id.live_comment_list_stateview, "field 'mListStateview'");
    view = finder.findRequiredView(source, R.id.recyclelists, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclelists, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mListStateview = null;
    target.mRecyclerView = null;
  }
}
