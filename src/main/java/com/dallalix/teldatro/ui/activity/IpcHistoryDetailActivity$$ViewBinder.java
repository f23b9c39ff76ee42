/*
 * Binds the detail screen's player container, four info rows and picture view to its fields. Each
 * id is required. The container and the picture are cast to their field types, while the four rows
 * stay plain views. unbind clears all six fields. Unlike the list screen's binder, it has no
 * parent binder to call first.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class IpcHistoryDetailActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.IpcHistoryDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cruise_video_play_container_layout, "field 'mPlayContainer'");
    target.mPlayContainer = (FrameLayout) finder.castView(view, R.id.cruise_video_play_container_layout, "field 'mPlayContainer'");
    view = (View) finder.findRequiredView(source, R.id.view_0, "field 'view0'");
    // A plain View field needs no cast; the detail screen later finds the row's own text views
    // inside each one.
    target.view0 = view;
    view = (View) finder.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.view1 = view;
    view = (View) finder.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.view2 = view;
    view = (View) finder.findRequiredView(source, R.id.view_3, "field 'view3'");
    target.view3 = view;
    view = (View) finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'ivPic'");
  }

  @Override
  public void unbind(T target) {
    target.mPlayContainer = null;
    target.view0 = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.ivPic = null;
  }
}
