/*
 * Binds the views of CruiseResultDialog's layout into the dialog's fields and wires its buttons to
 * the dialog's click handler. bind runs once per created view: for each id it looks the view up in
 * the given source, casts it to the field's declared type and stores it on the target. The share,
 * history, detail and close views also get a listener that forwards to the target's onViewClicked,
 * where the id decides the action. unbind clears the same fields again when the view is torn down.
 */
package com.dallalix.teldatro.module.cruiseshop.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class CruiseResultDialog$$ViewBinder<T extends CruiseResultDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the id is missing from
    // the layout. The quoted text names the field and method, so the error says what the layout
    // lacks.
    view = (View) finder.findRequiredView(source, R.id.cruise_result_share, "field 'mShareBtn' and method 'onViewClicked'");
    // castView checks that the found view fits the field's type, here ImageView, before it is
    // assigned.
    target.mShareBtn = (ImageView) finder.castView(view, R.id.cruise_result_share, "field 'mShareBtn'");
    // The DebouncingOnClickListener from ButterKnife drops rapid repeated taps before they reach
    // onViewClicked. The dialog adds its own isFastDoubleClick check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share layout gets no listener. The dialog only reads it, capturing it as the bitmap that
    // is shared.
    view = (View) finder.findRequiredView(source, R.id.cruise_result_share_layout, "field 'mShareLayout'");
    target.mShareLayout = (RelativeLayout) finder.castView(view, R.id.cruise_result_share_layout, "field 'mShareLayout'");
    view = (View) finder.findRequiredView(source, R.id.cruise_result_shop, "field 'mCruiseResultShop'");
    target.mCruiseResultShop = (AppCompatTextView) finder.castView(view, R.id.cruise_result_shop, "field 'mCruiseResultShop'");
    view = (View) finder.findRequiredView(source, R.id.cruise_result_name, "field 'mCruiseResultName'");
    target.mCruiseResultName = (AppCompatTextView) finder.castView(view, R.id.cruise_result_name, "field 'mCruiseResultName'");
    view = (View) finder.findRequiredView(source, R.id.cruise_result_time, "field 'mCruiseResultTime'");
    target.mCruiseResultTime = (AppCompatTextView) finder.castView(view, R.id.cruise_result_time, "field 'mCruiseResultTime'");
    view = (View) finder.findRequiredView(source, R.id.cruise_result_evaluation_score, "field 'mEvaluationScore'");
    target.mEvaluationScore = (TextView) finder.castView(view, R.id.cruise_result_evaluation_score, "field 'mEvaluationScore'");
    view = (View) finder.findRequiredView(source, R.id.cruise_result_check, "field 'mCruiseResultCheck'");
    target.mCruiseResultCheck = (TextView) finder.castView(view, R.id.cruise_result_check, "field 'mCruiseResultCheck'");
    view = (View) finder.findRequiredView(source, R.id.cruise_result_score, "field 'mCruiseResultScore'");
    target.mCruiseResultScore = (TextView) finder.castView(view, R.id.cruise_result_score, "field 'mCruiseResultScore'");
    view = (View) finder.findRequiredView(source, R.id.cruise_result_pass, "field 'mCruiseResultPass'");
    target.mCruiseResultPass = (TextView) finder.castView(view, R.id.cruise_result_pass, "field 'mCruiseResultPass'");
    view = (View) finder.findRequiredView(source, R.id.cruise_result_unpass, "field 'mCruiseResultUnpass'");
    target.mCruiseResultUnpass = (TextView) finder.castView(view, R.id.cruise_result_unpass, "field 'mCruiseResultUnpass'");
    view = (View) finder.findRequiredView(source, R.id.cruise_result_unfit, "field 'mCruiseResultUnfit'");
    target.mCruiseResultUnfit = (TextView) finder.castView(view, R.id.cruise_result_unfit, "field 'mCruiseResultUnfit'");
    // History, detail and close use the same single onViewClicked as the share button. The view
    // passed in lets that method tell them apart by id.
    view = (View) finder.findRequiredView(source, R.id.cruise_history_btn, "field 'mCruiseHistoryBtn' and method 'onViewClicked'");
    target.mCruiseHistoryBtn = (TextView) finder.castView(view, R.id.cruise_history_btn, "field 'mCruiseHistoryBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cruise_detail_btn, "field 'mCruiseDetailBtn' and method 'onViewClicked'");
    target.mCruiseDetailBtn = (TextView) finder.castView(view, R.id.cruise_detail_btn, "field 'mCruiseDetailBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cruise_close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = (ImageView) finder.castView(view, R.id.cruise_close_btn, "field 'mCloseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets every one of the fourteen fields filled by bind back to null, so the dialog keeps no
   * references to views of a destroyed layout. The listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mShareBtn = null;
    target.mShareLayout = null;
    target.mCruiseResultShop = null;
    target.mCruiseResultName = null;
    target.mCruiseResultTime = null;
    target.mEvaluationScore = null;
    target.mCruiseResultCheck = null;
    target.mCruiseResultScore = null;
    target.mCruiseResultPass = null;
    target.mCruiseResultUnpass = null;
    target.mCruiseResultUnfit = null;
    target.mCruiseHistoryBtn = null;
    target.mCruiseDetailBtn = null;
    target.mCloseBtn = null;
  }
}
