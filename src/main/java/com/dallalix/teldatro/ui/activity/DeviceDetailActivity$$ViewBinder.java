/*
 * Copies view references from the inflated layout into the activity's package-visible fields, and
 * later clears them. bind looks up each view by its resource id and casts it to the field's type.
 * unbind must follow bind, and it nulls the same nine fields so the activity no longer holds those
 * views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.dallalix.teldatro.R;

// Generated code from Butter Knife. Do not modify!
public class DeviceDetailActivity$$ViewBinder<T extends DeviceDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView and castView pair resolves one id against source. The quoted field
     * name is used only in the finder's error text. A missing or mistyped view makes the finder
     * throw at that field, so the fields bound after it stay unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lineChart, "field 'mChart'");
        target.mChart = finder.castView(view, R.id.lineChart, "field 'mChart'");
        view = finder.findRequiredView(source, R.id.tv_device_total_num, "field 'tvDeviceTotalNum'");
        target.tvDeviceTotalNum = finder.castView(view, R.id.tv_device_total_num, "field 'tvDeviceTotalNum'");
        view = finder.findRequiredView(source, R.id.tv_device_running_num, "field 'tvDeviceRunningNum'");
        target.tvDeviceRunningNum = finder.castView(view, R.id.tv_device_running_num, "field 'tvDeviceRunningNum'");
        view = finder.findRequiredView(source, R.id.tv_device_error_num, "field 'tvDeviceErrorNum'");
        target.tvDeviceErrorNum = finder.castView(view, R.id.tv_device_error_num, "field 'tvDeviceErrorNum'");
        view = finder.findRequiredView(source, R.id.iv_point, "field 'ivPoint'");
        target.ivPoint = finder.castView(view, R.id.iv_point, "field 'ivPoint'");
        view = finder.findRequiredView(source, R.id.tv_online_proportion, "field 'tvOnlineProportion'");
        target.tvOnlineProportion = finder.castView(view, R.id.tv_online_proportion, "field 'tvOnlineProportion'");
        view = finder.findRequiredView(source, R.id.ll_total, "field 'llTotal'");
        target.llTotal = finder.castView(view, R.id.ll_total, "field 'llTotal'");
        view = finder.findRequiredView(source, R.id.ll_running, "field 'llRunning'");
        target.llRunning = finder.castView(view, R.id.ll_running, "field 'llRunning'");
        view = finder.findRequiredView(source, R.id.ll_exception, "field 'llException'");
        target.llException = finder.castView(view, R.id.ll_exception, "field 'llException'");
    }

    /**
     * Releases exactly the fields that bind assigned. After this, code that touches mChart, the
     * text views or the panels on the target sees null.
     */
    @Override public void unbind(T target) {
        target.mChart = null;
        target.tvDeviceTotalNum = null;
        target.tvDeviceRunningNum = null;
        target.tvDeviceErrorNum = null;
        target.ivPoint = null;
        target.tvOnlineProportion = null;
        target.llTotal = null;
        target.llRunning = null;
        target.llException = null;
    }
}
