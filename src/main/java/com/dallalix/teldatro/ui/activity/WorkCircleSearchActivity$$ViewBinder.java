/*
 * Connects the work-circle search screen's views to the activity's fields. bind looks up each
 * required view by resource id inside the source, casts it to the field's declared type and
 * assigns it to the target; unbind sets the same twelve fields back to null. The quoted field name
 * in each call is the label ButterKnife uses when it reports a missing view or a view of the wrong
 * type.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.FlowLayout;

public class WorkCircleSearchActivity$$ViewBinder<T extends WorkCircleSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by a lookup followed by a cast, so a missing id or a view of another type
   * fails here rather than later when the field is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.handover_search_history_layout, "field 'mHistoryLayout'");
    target.mHistoryLayout = finder.castView(view, R.id.handover_search_history_layout, "field 'mHistoryLayout'");
    view = finder.findRequiredView(source, R.id.handover_search_options_layout, "field 'mOptionsLayout'");
    target.mOptionsLayout = finder.castView(view, R.id.handover_search_options_layout, "field 'mOptionsLayout'");
    view = finder.findRequiredView(source, R.id.handover_search_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.handover_search_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.handover_search_clear, "field 'mClear'");
    target.mClear = finder.castView(view, R.id.handover_search_clear, "field 'mClear'");
    view = finder.findRequiredView(source, R.id.handover_search_dept_hint_txt, "field 'mDeptHint'");
    target.mDeptHint = finder.castView(view, R.id.handover_search_dept_hint_txt, "field 'mDeptHint'");
    view = finder.findRequiredView(source, R.id.handover_search_comment_hint_txt, "field 'mCommentHint'");
    target.mCommentHint = finder.castView(view, R.id.handover_search_comment_hint_txt, "field 'mCommentHint'");
    view = finder.findRequiredView(source, R.id.handover_search_workcircle_hint_txt, "field 'mWorkCircleHint'");
    target.mWorkCircleHint = finder.castView(view, R.id.handover_search_workcircle_hint_txt, "field 'mWorkCircleHint'");
    view = finder.findRequiredView(source, R.id.handover_search_dept_hint_layout, "field 'mDeptLayout'");
    target.mDeptLayout = finder.castView(view, R.id.handover_search_dept_hint_layout, "field 'mDeptLayout'");
    view = finder.findRequiredView(source, R.id.handover_search_comment_hint_layout, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.handover_search_comment_hint_layout, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.handover_search_workcircle_hint_layout, "field 'mWorkCircleLayout'");
    target.mWorkCircleLayout = finder.castView(view, R.id.handover_search_workcircle_hint_layout, "field 'mWorkCircleLayout'");
    view = finder.findRequiredView(source, R.id.handover_search_cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.handover_search_cancel, "field 'mCancel'");
    // The history area is a FlowLayout, so the cast targets that widget type; the activity later
    // adds its history chips into it one by one.
    view = finder.findRequiredView(source, R.id.handover_search_history_flow, "field 'mHistoryFlow'");
    target.mHistoryFlow = finder.castView(view, R.id.handover_search_history_flow, "field 'mHistoryFlow'");
  }

  /**
   * Clearing every reference lets the views go once the target no longer needs them; after this
   * any use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mHistoryLayout = null;
    target.mOptionsLayout = null;
    target.mContent = null;
    target.mClear = null;
    target.mDeptHint = null;
    target.mCommentHint = null;
    target.mWorkCircleHint = null;
    target.mDeptLayout = null;
    target.mCommentLayout = null;
    target.mWorkCircleLayout = null;
    target.mCancel = null;
    target.mHistoryFlow = null;
  }
}
