/*
 * Connects FragmentLiveComment's view fields to the views in a layout by resource id through
 * ButterKnife's Finder, and routes clicks on the commit button to the fragment's onViewClicked.
 * Each view is looked up as required and cast to the field's declared type, so bind has to run
 * before the fragment touches any of these fields.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class FragmentLiveComment$$ViewBinder<T extends FragmentLiveComment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.live_comment_des, "field 'mCommentEt'");
    target.mCommentEt = finder.castView(view, R.id.live_comment_des, "field 'mCommentEt'");
    view = finder.findRequiredView(source, R.id.live_comment_commit, "field 'mSaveBt' and method 'onViewClicked'");
    target.mSaveBt = finder.castView(view, R.id.live_comment_commit, "field 'mSaveBt'");
    // The debouncing listener drops rapid repeat clicks, so one tap leads to one onViewClicked
    // call and one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.live_comment_list, "field 'mCommentRecycleView'");
    target.mCommentRecycleView = finder.castView(view, R.id.live_comment_list, "field 'mCommentRecycleView'");
    view = finder.findRequiredView(source, R.id.live_comment_list_stateview, "field 'mListStateview'");
    target.mListStateview = finder.castView(view, R.id.live_comment_list_stateview, "field 'mListStateview'");
    view = finder.findRequiredView(source, R.id.live_comment_layout, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.live_comment_layout, "field 'mCommentLayout'");
  }

  /**
   * Clears the bound fields. Code that runs after unbinding, such as the state view checks in
   * onHandleMessage, has to expect null.
   */
  @Override
  public void unbind(T target) {
    target.mCommentEt = null;
    target.mSaveBt = null;
    target.mCommentRecycleView = null;
    target.mListStateview = null;
    target.mCommentLayout = null;
  }
}
