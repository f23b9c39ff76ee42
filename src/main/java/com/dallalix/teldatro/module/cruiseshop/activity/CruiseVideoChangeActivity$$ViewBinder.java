/*
 * Binds the cruise video activity's layout views to its fields and clears them again. bind finds
 * each view by id in source through the finder and casts it to the field's type, and ButterKnife's
 * required lookup fails if the view is missing. The device row, the position row and the
 * open-statistics button also get click listeners, and all three forward to the activity's single
 * onViewClicked. unbind sets every bound field back to null.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.view.CruiseStatisticsView;
import com.dallalix.teldatro.widgets.ExpandIconView;
import com.teldatro.framework.widgets.InputMethodLinearLayout;

/**
 * The bound T extends the activity, so the binder can also fill a subclass's inherited fields.
 */
public class CruiseVideoChangeActivity$$ViewBinder<T extends CruiseVideoChangeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only names the field in the error raised when the lookup or the cast
        // fails.
        view = (View) finder.findRequiredView(source, R.id.cruise_video_play_wait_stateview, "field 'mWaitStateView'");
        target.mWaitStateView = (TextView) finder.castView(view, R.id.cruise_video_play_wait_stateview, "field 'mWaitStateView'");
        view = (View) finder.findRequiredView(source, R.id.cruise_video_play_container_layout, "field 'mPlayContainer'");
        target.mPlayContainer = (FrameLayout) finder.castView(view, R.id.cruise_video_play_container_layout, "field 'mPlayContainer'");
        view = (View) finder.findRequiredView(source, R.id.cruise_video_shop_layout, "field 'inputMethodLayout'");
        target.inputMethodLayout = (InputMethodLinearLayout) finder.castView(view, R.id.cruise_video_shop_layout, "field 'inputMethodLayout'");
        // The description names both the field and the click method, so an error for this id
        // points at both.
        view = (View) finder.findRequiredView(source, R.id.cruise_device_layout, "field 'mDeviceListLayout' and method 'onViewClicked'");
        target.mDeviceListLayout = (LinearLayout) finder.castView(view, R.id.cruise_device_layout, "field 'mDeviceListLayout'");
        // The debouncing listener collapses rapid repeat taps. onViewClicked tells the three
        // sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cruise_device_title, "field 'mDeviceTitle'");
        target.mDeviceTitle = (TextView) finder.castView(view, R.id.cruise_device_title, "field 'mDeviceTitle'");
        view = (View) finder.findRequiredView(source, R.id.cruise_device_action, "field 'mDeviceAction'");
        target.mDeviceAction = (ExpandIconView) finder.castView(view, R.id.cruise_device_action, "field 'mDeviceAction'");
        view = (View) finder.findRequiredView(source, R.id.cruise_position_layout, "field 'mPositionLayout' and method 'onViewClicked'");
        target.mPositionLayout = (LinearLayout) finder.castView(view, R.id.cruise_position_layout, "field 'mPositionLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cruise_position_action, "field 'mCruisePositionAction'");
        target.mCruisePositionAction = (ExpandIconView) finder.castView(view, R.id.cruise_position_action, "field 'mCruisePositionAction'");
        view = (View) finder.findRequiredView(source, R.id.cruise_video_statics_view, "field 'mCruiseStaticsView'");
        target.mCruiseStaticsView = (CruiseStatisticsView) finder.castView(view, R.id.cruise_video_statics_view, "field 'mCruiseStaticsView'");
        view = (View) finder.findRequiredView(source, R.id.cruise_video_open_statics_btn, "field 'mOpenStaticsBtn' and method 'onViewClicked'");
        target.mOpenStaticsBtn = (ImageView) finder.castView(view, R.id.cruise_video_open_statics_btn, "field 'mOpenStaticsBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls the same ten fields that bind assigned, so the activity stops holding its views
        // after unbinding.
        target.mWaitStateView = null;
        target.mPlayContainer = null;
        target.inputMethodLayout = null;
        target.mDeviceListLayout = null;
        target.mDeviceTitle = null;
        target.mDeviceAction = null;
        target.mPositionLayout = null;
        target.mCruisePositionAction = null;
        target.mCruiseStaticsView = null;
        target.mOpenStaticsBtn = null;
    }
}
