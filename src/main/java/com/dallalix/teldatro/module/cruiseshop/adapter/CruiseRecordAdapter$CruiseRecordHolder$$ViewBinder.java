/*
 * Binds and releases the eleven view fields of a cruise-record row holder. bind finds each
 * required view under source by resource id and casts it into its field; mContent is cast to the
 * CardView that wraps the row. unbind nulls the same eleven fields so the holder no longer
 * references the row's views. The field name passed with each lookup is the description the finder
 * reports if a view is missing or of the wrong type.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class CruiseRecordAdapter$CruiseRecordHolder$$ViewBinder<T extends CruiseRecordAdapter.CruiseRecordHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The same local holds each found view until it is cast into its field. Each pair must repeat
    // one id so the field gets the view that was found.
    View view;
    view = finder.findRequiredView(source, R.id.item_cruise_record_dept_name, "field 'mDeptName'");
    target.mDeptName = finder.castView(view, R.id.item_cruise_record_dept_name, "field 'mDeptName'");
    view = finder.findRequiredView(source, R.id.item_cruise_record_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.item_cruise_record_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.item_cruise_record_pic_num, "field 'mPicNum'");
    target.mPicNum = finder.castView(view, R.id.item_cruise_record_pic_num, "field 'mPicNum'");
    view = finder.findRequiredView(source, R.id.item_cruise_record_cruiser_name, "field 'mCruiser'");
    target.mCruiser = finder.castView(view, R.id.item_cruise_record_cruiser_name, "field 'mCruiser'");
    view = finder.findRequiredView(source, R.id.item_cruise_record_spent_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.item_cruise_record_spent_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.item_cruise_record_score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.item_cruise_record_score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.item_cruise_record_score_percent, "field 'mPercent'");
    target.mPercent = finder.castView(view, R.id.item_cruise_record_score_percent, "field 'mPercent'");
    view = finder.findRequiredView(source, R.id.item_cruise_record_check_item_total, "field 'mCheckItemTotal'");
    target.mCheckItemTotal = finder.castView(view, R.id.item_cruise_record_check_item_total, "field 'mCheckItemTotal'");
    view = finder.findRequiredView(source, R.id.item_cruise_record_check_item_disqualified, "field 'mCheckItemDisqualified'");
    target.mCheckItemDisqualified = finder.castView(view, R.id.item_cruise_record_check_item_disqualified, "field 'mCheckItemDisqualified'");
    view = finder.findRequiredView(source, R.id.item_cruise_record_percent_symbol, "field 'mSymbol'");
    target.mSymbol = finder.castView(view, R.id.item_cruise_record_percent_symbol, "field 'mSymbol'");
    // The card container is bound last. The adapter attaches its row click listener to this field.
    view = finder.findRequiredView(source, R.id.cruise_record_main_layout, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.cruise_record_main_layout, "field 'mContent'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field for field; any new binding in bind needs a matching null here so views
    // are released on unbind.
    target.mDeptName = null;
    target.mStatus = null;
    target.mPicNum = null;
    target.mCruiser = null;
    target.mTime = null;
    target.mScore = null;
    target.mPercent = null;
    target.mCheckItemTotal = null;
    target.mCheckItemDisqualified = null;
    target.mSymbol = null;
    target.mContent = null;
  }
}
