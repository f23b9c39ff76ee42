/*
 * Connects the views of the video fragment's layout to the fragment's fields and routes their
 * events back to the fragment's handler methods. bind looks up each id in the source through the
 * Finder, casts the view to the field's type and stores it on the target. Clickable views get a
 * click listener that forwards to onViewClicked, and the four PTZ arrows also forward long clicks
 * and touches. unbind clears each field that bind set, so bind must run before the fragment uses
 * these views and unbind once it no longer may.
 */
package com.dallalix.teldatro.module.video.fragment;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.maclt.gestures.GLTextureView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.CustomViewPager;
import com.dallalix.teldatro.widgets.StateView;

import timerulers.yongxiang.com.timerulerslib.views.TimebarView;

/**
 * Generic over T extends VideoFragment, so the same binder serves a subclass, which inherits these
 * package-visible fields.
 */
public class VideoFragment$$ViewBinder<T extends VideoFragment>
    implements ButterKnife.ViewBinder<T>
{
  /**
   * findRequiredView fails when the id is absent from the source, and castView fails when the view
   * is not of the field's type. The description strings name the field and methods involved, so
   * such a failure says which binding broke.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View) finder.findRequiredView(source, R.id.video_container_bottom,
        "field 'mContainerBottom' and method 'onViewClicked'");
    target.mContainerBottom = (RelativeLayout) finder.castView(view, R.id.video_container_bottom,
        "field 'mContainerBottom'");
    // The debouncing wrapper ignores further clicks on any debounced view until the main thread
    // has run once more. A double tap therefore does not run onViewClicked twice for the same
    // press.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    // The resolution label, pause, snapshot, talkback, volume, zoom, PTZ toggle and play buttons
    // follow the same pattern: one lookup, one cast and one click listener. onViewClicked tells
    // them apart by view id.
    View view1 = (View) finder.findRequiredView(source, R.id.video_container_bottom_resolution,
        "field 'mResolution' and method 'onViewClicked'");
    target.mResolution = (TextView) finder.castView(view1, R.id.video_container_bottom_resolution,
        "field 'mResolution'");
    view1.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    View view2 = (View) finder.findRequiredView(source, R.id.video_container_bottom_pause,
        "field 'mPauseBtn' and method 'onViewClicked'");
    target.mPauseBtn = (ImageButton) finder.castView(view2, R.id.video_container_bottom_pause, "field 'mPauseBtn'");
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    // The play container, video view, offline layout and loop pager only get a field here. Any
    // touch handling on them is set by the fragment's own code.
    View view3 = (View) finder.findRequiredView(source, R.id.video_container_layout, "field 'mPlayContainer'");
    target.mPlayContainer = (RelativeLayout) finder.castView(view3, R.id.video_container_layout,
        "field 'mPlayContainer'");
    View view4 = (View) finder.findRequiredView(source, R.id.video_video_view, "field 'mVideoView'");
    target.mVideoView = (GLTextureView) finder.castView(view4, R.id.video_video_view, "field 'mVideoView'");
    View view5 = (View) finder.findRequiredView(source, R.id.video_play_offline_layout, "field 'mOfflineLayout'");
    target.mOfflineLayout = (LinearLayout) finder.castView(view5, R.id.video_play_offline_layout,
        "field 'mOfflineLayout'");
    View view6 = (View) finder.findRequiredView(source, R.id.video_loop_pager, "field 'mLoopPager'");
    target.mLoopPager = (CustomViewPager) finder.castView(view6, R.id.video_loop_pager, "field 'mLoopPager'");
    View view7 = (View) finder.findRequiredView(source, R.id.video_container_bottom_quickshot,
        "field 'mSnapshotBtn' and method 'onViewClicked'");
    target.mSnapshotBtn = (ImageButton) finder.castView(view7, R.id.video_container_bottom_quickshot,
        "field 'mSnapshotBtn'");
    view7.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    View view8 = (View) finder.findRequiredView(source, R.id.video_container_bottom_talkback,
        "field 'mTalkBackBtn' and method 'onViewClicked'");
    target.mTalkBackBtn = (ImageButton) finder.castView(view8, R.id.video_container_bottom_talkback,
        "field 'mTalkBackBtn'");
    view8.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    View view9 = (View) finder.findRequiredView(source, R.id.video_container_bottom_volume,
        "field 'mVolumeBtn' and method 'onViewClicked'");
    target.mVolumeBtn = (ImageButton) finder.castView(view9, R.id.video_container_bottom_volume,
        "field 'mVolumeBtn'");
    view9.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    View view10 = (View) finder.findRequiredView(source, R.id.video_container_bottom_zoomin,
        "field 'mZoomBtn' and method 'onViewClicked'");
    target.mZoomBtn = (ImageButton) finder.castView(view10, R.id.video_container_bottom_zoomin, "field 'mZoomBtn'");
    view10.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    View view11 = (View) finder.findRequiredView(source, R.id.video_video_can_ptz,
        "field 'mPtzFlag' and method 'onViewClicked'");
    target.mPtzFlag = (ImageButton) finder.castView(view11, R.id.video_video_can_ptz, "field 'mPtzFlag'");
    view11.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    // Each PTZ arrow takes three listeners. onTouch sees every event first and returns false, so
    // the view's own click and long-click detection still run. Because onLongClick also returns
    // false, the click still fires on release. A long press therefore sends repeated steps, then
    // one more step when the finger lifts.
    View view12 = (View) finder.findRequiredView(source, R.id.video_video_ptz_left,
        "field 'mPtzLeft', method 'onViewClicked', method 'onLongClick', and method 'onTouch'");
    target.mPtzLeft = (ImageButton) finder.castView(view12, R.id.video_video_ptz_left, "field 'mPtzLeft'");
    view12.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    // Returns the fragment's result unchanged, so the fragment decides whether the long press is
    // consumed.
    view12.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View v)
      {
        return target.onLongClick(v);
      }
    });
    // Passes the raw MotionEvent through, so the fragment can end a repeating PTZ command on
    // ACTION_UP or ACTION_CANCEL.
    view12.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        return target.onTouch(v, event);
      }
    });
    View view13 = (View) finder.findRequiredView(source, R.id.video_video_ptz_up,
        "field 'mPtzUp', method 'onViewClicked', method 'onLongClick', and method 'onTouch'");
    target.mPtzUp = (ImageButton) finder.castView(view13, R.id.video_video_ptz_up, "field 'mPtzUp'");
    view13.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view13.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View v)
      {
        return target.onLongClick(v);
      }
    });
    view13.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        return target.onTouch(v, event);
      }
    });
    View view14 = (View) finder.findRequiredView(source, R.id.video_video_ptz_right,
        "field 'mPtzRight', method 'onViewClicked', method 'onLongClick', and method 'onTouch'");
    target.mPtzRight = (ImageButton) finder.castView(view14, R.id.video_video_ptz_right, "field 'mPtzRight'");
    view14.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view14.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View v)
      {
        return target.onLongClick(v);
      }
    });
    view14.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        return target.onTouch(v, event);
      }
    });
    View view15 = (View) finder.findRequiredView(source, R.id.video_video_ptz_down,
        "field 'mPtzDown', method 'onViewClicked', method 'onLongClick', and method 'onTouch'");
    target.mPtzDown = (ImageButton) finder.castView(view15, R.id.video_video_ptz_down, "field 'mPtzDown'");
    view15.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view15.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View v)
      {
        return target.onLongClick(v);
      }
    });
    view15.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        return target.onTouch(v, event);
      }
    });
    // The centred play button shares the same click handler. The fragment resumes playback from
    // it.
    View view16 = (View) finder.findRequiredView(source, R.id.video_mb_play,
        "field 'mPlayBtn' and method 'onViewClicked'");
    target.mPlayBtn = (ImageButton) finder.castView(view16, R.id.video_mb_play, "field 'mPlayBtn'");
    view16.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    // The remaining views are bound without listeners. The span checkbox, radio group and time bar
    // get their listeners in the fragment's initListeners.
    View view17 = (View) finder.findRequiredView(source, R.id.video_rl_play, "field 'rlPlay'");
    target.rlPlay = (RelativeLayout) finder.castView(view17, R.id.video_rl_play, "field 'rlPlay'");
    View view18 = (View) finder.findRequiredView(source, R.id.video_span, "field 'mSpan'");
    target.mSpan = (AppCompatCheckBox) finder.castView(view18, R.id.video_span, "field 'mSpan'");
    View view19 = (View) finder.findRequiredView(source, R.id.layout_video_order_time_minutes,
        "field 'mOrderTimeMinutes'");
    target.mOrderTimeMinutes = (RadioButton) finder.castView(view19, R.id.layout_video_order_time_minutes,
        "field 'mOrderTimeMinutes'");
    View view20 = (View) finder.findRequiredView(source, R.id.layout_video_order_time_hour,
        "field 'mOrderTimeHour'");
    target.mOrderTimeHour = (RadioButton) finder.castView(view20, R.id.layout_video_order_time_hour,
        "field 'mOrderTimeHour'");
    View view21 = (View) finder.findRequiredView(source, R.id.layout_video_order_time_day, "field 'mOrderTimeDay'");
    target.mOrderTimeDay = (RadioButton) finder.castView(view21, R.id.layout_video_order_time_day,
        "field 'mOrderTimeDay'");
    View view22 = (View) finder.findRequiredView(source, R.id.layout_video_order_time_group,
        "field 'mOrderTimeGroup'");
    target.mOrderTimeGroup = (RadioGroup) finder.castView(view22, R.id.layout_video_order_time_group,
        "field 'mOrderTimeGroup'");
    View view23 = (View) finder.findRequiredView(source, R.id.layout_video_current_time, "field 'mCurrentTime'");
    target.mCurrentTime = (TextView) finder.castView(view23, R.id.layout_video_current_time, "field 'mCurrentTime'");
    View view24 = (View) finder.findRequiredView(source, R.id.layout_video_time_view, "field 'mTimeView'");
    target.mTimeView = (TimebarView) finder.castView(view24, R.id.layout_video_time_view, "field 'mTimeView'");
    View view25 = (View) finder.findRequiredView(source, R.id.layout_video_time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = (LinearLayout) finder.castView(view25, R.id.layout_video_time_layout,
        "field 'mTimeLayout'");
    View view26 = (View) finder.findRequiredView(source, R.id.video_stateview, "field 'mStateView'");
    target.mStateView = (StateView) finder.castView(view26, R.id.video_stateview, "field 'mStateView'");
  }

  /**
   * Drops the fragment's references to the views. Listeners attached in bind stay on the views
   * themselves.
   */
  @Override
  public void unbind(T target)
  {
    target.mContainerBottom = null;
    target.mResolution = null;
    target.mPauseBtn = null;
    target.mPlayContainer = null;
    target.mVideoView = null;
    target.mOfflineLayout = null;
    target.mLoopPager = null;
    target.mSnapshotBtn = null;
    target.mTalkBackBtn = null;
    target.mVolumeBtn = null;
    target.mZoomBtn = null;
    target.mPtzFlag = null;
    target.mPtzLeft = null;
    target.mPtzUp = null;
    target.mPtzRight = null;
    target.mPtzDown = null;
    target.mPlayBtn = null;
    target.rlPlay = null;
    target.mSpan = null;
    target.mOrderTimeMinutes = null;
    target.mOrderTimeHour = null;
    target.mOrderTimeDay = null;
    target.mOrderTimeGroup = null;
    target.mCurrentTime = null;
    target.mTimeView = null;
    target.mTimeLayout = null;
    target.mStateView = null;
  }
}
