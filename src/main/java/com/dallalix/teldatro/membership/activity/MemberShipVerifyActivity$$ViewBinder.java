/*
 * Connects each bound view field of MemberShipVerifyActivity to its view in the layout and later
 * clears it again. bind looks up every id through the ButterKnife Finder and casts the view to the
 * field's type. unbind sets the same nine fields to null, so the activity stops holding the views.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

public class MemberShipVerifyActivity$$ViewBinder<T extends MemberShipVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView is used for every id, so each of these views must exist in the layout; the
    // quoted field name is the description the Finder puts in its error when one is missing.
    view = finder.findRequiredView(source, R.id.membership_verify_stateview, "field 'mListStateview'");
    // castView converts the found view to the field's declared type, here StateView, using the
    // same field name as its description.
    target.mListStateview = (StateView) finder.castView(view, R.id.membership_verify_stateview, "field 'mListStateview'");
    view = finder.findRequiredView(source, R.id.membership_verify_list, "field 'pullToRefreshRecycleView'");
    target.pullToRefreshRecycleView = (PullToRefreshRecycleView) finder.castView(view, R.id.membership_verify_list, "field 'pullToRefreshRecycleView'");
    view = finder.findRequiredView(source, R.id.membership_verify_t1, "field 'mT1'");
    target.mT1 = (TextView) finder.castView(view, R.id.membership_verify_t1, "field 'mT1'");
    view = finder.findRequiredView(source, R.id.membership_verify_t2, "field 'mT2'");
    target.mT2 = (TextView) finder.castView(view, R.id.membership_verify_t2, "field 'mT2'");
    view = finder.findRequiredView(source, R.id.membership_verify_t3, "field 'mT3'");
    target.mT3 = (TextView) finder.castView(view, R.id.membership_verify_t3, "field 'mT3'");
    view = finder.findRequiredView(source, R.id.membership_verify_start_time, "field 'mStart'");
    target.mStart = (TextView) finder.castView(view, R.id.membership_verify_start_time, "field 'mStart'");
    view = finder.findRequiredView(source, R.id.membership_verify_end_time, "field 'mEnd'");
    target.mEnd = (TextView) finder.castView(view, R.id.membership_verify_end_time, "field 'mEnd'");
    view = finder.findRequiredView(source, R.id.membership_verify_department, "field 'mDept'");
    target.mDept = (EditText) finder.castView(view, R.id.membership_verify_department, "field 'mDept'");
    view = finder.findRequiredView(source, R.id.membership_verify_go, "field 'go'");
    target.go = (Button) finder.castView(view, R.id.membership_verify_go, "field 'go'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same order as bind; the activity's message handler checks
    // mListStateview for null before touching the list, which relies on this step.
    target.mListStateview = null;
    target.pullToRefreshRecycleView = null;
    target.mT1 = null;
    target.mT2 = null;
    target.mT3 = null;
    target.mStart = null;
    target.mEnd = null;
    target.mDept = null;
    target.go = null;
  }
}
