/*
 * Binds VideoActivity's annotated fields and handlers to views looked up in the source. Each
 * lookup's description string names the field and methods it serves, for findRequiredView's error
 * message. The audio tab checkbox receives a field plus checked, click and touch listeners; the
 * device manager gets only the checked listener; snapshot and quick capture get only click
 * listeners. Every listener forwards straight to the target's method, which then switches on the
 * view id.
 */
package com.dallalix.teldatro.module.video.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class VideoActivity$$ViewBinder<T extends VideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_container_layout, "field 'mPlayContainer'");
    target.mPlayContainer = finder.castView(view, R.id.video_container_layout, "field 'mPlayContainer'");
    view = finder.findRequiredView(source, R.id.video_audio_layout, "field 'mAudioLayout'");
    target.mAudioLayout = finder.castView(view, R.id.video_audio_layout, "field 'mAudioLayout'");
    view = finder.findRequiredView(source, R.id.video_audio_btn, "field 'mAudioBtn'");
    target.mAudioBtn = finder.castView(view, R.id.video_audio_btn, "field 'mAudioBtn'");
    // One view serves a field and three methods, so it is cast to CompoundButton for the checked
    // listener; an id whose view is not a CompoundButton fails here with ClassCastException.
    view = finder.findRequiredView(source, R.id.video_container_bottom_audio, "field 'mAudioTabBtn', method 'onCheckedChanged', method 'onViewClicked', and method 'onViewTouch'");
    target.mAudioTabBtn = finder.castView(view, R.id.video_container_bottom_audio, "field 'mAudioTabBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The returned value decides the gesture: true consumes it, so the view's own touch handling,
    // and with it the click and checked listeners, would not run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onViewTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.video_device_manager, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.video_container_bottom_snapshot, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_quick_capture, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared; listeners attached in bind stay on their views and keep a
    // reference to the target.
    target.mPlayContainer = null;
    target.mAudioLayout = null;
    target.mAudioBtn = null;
    target.mAudioTabBtn = null;
  }
}
