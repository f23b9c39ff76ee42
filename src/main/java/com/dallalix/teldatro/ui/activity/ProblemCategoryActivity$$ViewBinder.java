/*
 * Looks up each of the seven views that ProblemCategoryActivity uses by resource id inside the
 * given source, casts each one to its field's type and stores it in the matching field of the
 * target. unbind sets the same seven fields back to null. Each lookup gets a description that
 * names the field, so a missing id can be reported against the field it was meant for.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.SwipeItemLayout;

/**
 * Each lookup goes through findRequiredView, so a missing id fails during bind rather than leaving
 * a field null.
 */
public class ProblemCategoryActivity$$ViewBinder<T extends ProblemCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id is looked up before the target sees any field, and the cast on the next line gives
    // the view the field's declared type.
    view = finder.findRequiredView(source, R.id.problem_category_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.problem_category_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.problem_category_list_layout_stateView, "field 'mListStateView'");
    target.mListStateView = finder.castView(view, R.id.problem_category_list_layout_stateView, "field 'mListStateView'");
    view = finder.findRequiredView(source, R.id.problem_category_list_view_detail_stateView, "field 'mDetailStateView'");
    target.mDetailStateView = finder.castView(view, R.id.problem_category_list_view_detail_stateView, "field 'mDetailStateView'");
    view = finder.findRequiredView(source, R.id.problem_category_list_view_detail_rules_state, "field 'mRulesStateView'");
    target.mRulesStateView = finder.castView(view, R.id.problem_category_list_view_detail_rules_state, "field 'mRulesStateView'");
    view = finder.findRequiredView(source, R.id.problem_category_list_view_detail, "field 'mDetailListView'");
    target.mDetailListView = finder.castView(view, R.id.problem_category_list_view_detail, "field 'mDetailListView'");
    view = finder.findRequiredView(source, R.id.problem_category_list_view_detail_rules, "field 'mRulesListView'");
    target.mRulesListView = finder.castView(view, R.id.problem_category_list_view_detail_rules, "field 'mRulesListView'");
    view = finder.findRequiredView(source, R.id.problem_category_list_swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.problem_category_list_swipe_layout, "field 'mSwipeLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the target from holding views once binding ends, and each view
    // field is cleared.
    target.mListView = null;
    target.mListStateView = null;
    target.mDetailStateView = null;
    target.mRulesStateView = null;
    target.mDetailListView = null;
    target.mRulesListView = null;
    target.mSwipeLayout = null;
  }
}
