/*
 * Connects the seven view fields of AlarmDetailAdapter.AlarmDetailViewHolder to the views inside
 * an inflated alarm detail item, and releases them again. bind looks up each id in the source view
 * and casts the view to the field's type. unbind nulls the same fields so that the holder stops
 * referencing the item's views.
 */
package com.dallalix.teldatro.module.alarm.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class AlarmDetailAdapter$AlarmDetailViewHolder$$ViewBinder<T extends AlarmDetailAdapter.AlarmDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the layout, and castView fails when the
   * view's class does not match the field's declared type. In either case the quoted string names
   * the field in the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alarm_infor_pic, "field 'mIvPic'");
    target.mIvPic = finder.castView(view, R.id.alarm_infor_pic, "field 'mIvPic'");
    view = finder.findRequiredView(source, R.id.alarm_infor_shop, "field 'mTvShop'");
    target.mTvShop = finder.castView(view, R.id.alarm_infor_shop, "field 'mTvShop'");
    view = finder.findRequiredView(source, R.id.alarm_infor_data, "field 'mTvData'");
    target.mTvData = finder.castView(view, R.id.alarm_infor_data, "field 'mTvData'");
    view = finder.findRequiredView(source, R.id.alarm_infor_alarmtype, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.alarm_infor_alarmtype, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.alarm_infor_alarmdes, "field 'mTvDes'");
    target.mTvDes = finder.castView(view, R.id.alarm_infor_alarmdes, "field 'mTvDes'");
    view = finder.findRequiredView(source, R.id.alarm_play_audio, "field 'mAudioBtn'");
    target.mAudioBtn = finder.castView(view, R.id.alarm_play_audio, "field 'mAudioBtn'");
    view = finder.findRequiredView(source, R.id.alarm_play_video, "field 'mBtVideo'");
    target.mBtVideo = finder.castView(view, R.id.alarm_play_video, "field 'mBtVideo'");
  }

  /**
   * Sets every field that bind assigned back to null, so this list has to stay in step with the
   * one in bind.
   */
  @Override public void unbind(T target) {
    target.mIvPic = null;
    target.mTvShop = null;
    target.mTvData = null;
    target.mTvType = null;
    target.mTvDes = null;
    target.mAudioBtn = null;
    target.mBtVideo = null;
  }
}
