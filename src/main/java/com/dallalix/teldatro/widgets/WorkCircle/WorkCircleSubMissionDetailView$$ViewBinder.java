/*
 * Attaches the nine child views of the sub-mission detail layout to the matching package-visible
 * fields of a WorkCircleSubMissionDetailView, and clears them again. bind looks up each view by
 * resource id in source, casts it to the field's type and stores it. unbind sets every field back
 * to null. Binding has to run after the layout is inflated into the target, as the detail view's
 * initView does before it reads any field.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.progressbar.DonutProgress;

public class WorkCircleSubMissionDetailView$$ViewBinder<T extends WorkCircleSubMissionDetailView>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from source. A
    // layout that lacks one of these ids therefore stops binding at that view rather than leaving
    // a null field behind.
    view = finder.findRequiredView(source, R.id.handover_detail_mission_checker, "field 'mChecker'");
    // castView converts to the field's declared type, for example DonutProgress for the three
    // rings. A view of another type makes it throw instead of assigning.
    target.mChecker = finder.castView(view, R.id.handover_detail_mission_checker, "field 'mChecker'");
    view = finder.findRequiredView(source, R.id.handover_detail_mission_due_date, "field 'mDueDate'");
    target.mDueDate = finder.castView(view, R.id.handover_detail_mission_due_date, "field 'mDueDate'");
    view = finder.findRequiredView(source, R.id.handover_detail_read_progress, "field 'mProgressRead'");
    target.mProgressRead = finder.castView(view, R.id.handover_detail_read_progress, "field 'mProgressRead'");
    view = finder.findRequiredView(source, R.id.handover_detail_read_status, "field 'mTextRead'");
    target.mTextRead = finder.castView(view, R.id.handover_detail_read_status, "field 'mTextRead'");
    view = finder.findRequiredView(source, R.id.handover_detail_execute_progress, "field 'mProgressExecute'");
    target.mProgressExecute = finder.castView(view, R.id.handover_detail_execute_progress, "field 'mProgressExecute'");
    view = finder.findRequiredView(source, R.id.handover_detail_execute_status, "field 'mTextExecute'");
    target.mTextExecute = finder.castView(view, R.id.handover_detail_execute_status, "field 'mTextExecute'");
    view = finder.findRequiredView(source, R.id.handover_detail_complete_progress, "field 'mProgressComplete'");
    target.mProgressComplete = finder.castView(view, R.id.handover_detail_complete_progress, "field 'mProgressComplete'");
    view = finder.findRequiredView(source, R.id.handover_detail_complete_status, "field 'mTextComplete'");
    target.mTextComplete = finder.castView(view, R.id.handover_detail_complete_status, "field 'mTextComplete'");
    view = finder.findRequiredView(source, R.id.handover_detail_info_list_layout, "field 'mInfoLayout'");
    target.mInfoLayout = finder.castView(view, R.id.handover_detail_info_list_layout, "field 'mInfoLayout'");
  }

  /**
   * Drops every reference, so the target no longer holds its child views and reads of these fields
   * afterwards yield null.
   */
  @Override public void unbind(T target) {
    target.mChecker = null;
    target.mDueDate = null;
    target.mProgressRead = null;
    target.mTextRead = null;
    target.mProgressExecute = null;
    target.mTextExecute = null;
    target.mProgressComplete = null;
    target.mTextComplete = null;
    target.mInfoLayout = null;
  }
}
