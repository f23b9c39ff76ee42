/*
 * Binds the alarm settings screen's views into the activity's fields by resource id and routes the
 * open-all button's clicks to the activity's onViewClicked. bind must run after the layout exists,
 * and unbind clears the same fields so the activity no longer holds the views.
 */
package com.dallalix.teldatro.module.alarm.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.widgets.XEditText;

public class AlarmSettingActivity$$ViewBinder<T extends AlarmSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call throws instead of returning null when the id is missing, and its
    // description string names the field in that error. castView then converts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.alarm_setting_search_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.alarm_setting_search_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.alarm_setting_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.alarm_setting_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.alarm_setting_side_bar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.alarm_setting_side_bar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.alarm_setting_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.alarm_setting_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.alarm_setting_open_num, "field 'mOpenNum'");
    target.mOpenNum = finder.castView(view, R.id.alarm_setting_open_num, "field 'mOpenNum'");
    view = finder.findRequiredView(source, R.id.alarm_setting_close_num, "field 'mCloseNum'");
    target.mCloseNum = finder.castView(view, R.id.alarm_setting_close_num, "field 'mCloseNum'");
    view = finder.findRequiredView(source, R.id.alarm_setting_search_stateview, "field 'mSearchStateView'");
    target.mSearchStateView = finder.castView(view, R.id.alarm_setting_search_stateview, "field 'mSearchStateView'");
    // The open-all button is looked up once and serves both as the mOpenAllBtn field and as the
    // click source, so its description names both the field and the method.
    view = finder.findRequiredView(source, R.id.alarm_setting_open_all, "field 'mOpenAllBtn' and method 'onViewClicked'");
    target.mOpenAllBtn = finder.castView(view, R.id.alarm_setting_open_all, "field 'mOpenAllBtn'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked, and the
    // activity adds its own 600 ms fast-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the eight fields set in bind; the click listener stays attached to the button
    // view itself.
    target.mEditText = null;
    target.mRecyclerView = null;
    target.mSideBar = null;
    target.mStateView = null;
    target.mOpenNum = null;
    target.mCloseNum = null;
    target.mSearchStateView = null;
    target.mOpenAllBtn = null;
  }
}
