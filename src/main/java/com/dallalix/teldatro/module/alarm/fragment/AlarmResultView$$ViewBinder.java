/*
 * Finds the three result text views of AlarmResultView in its inflated layout and assigns them,
 * then sets them to null on unbind.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class AlarmResultView$$ViewBinder<T extends AlarmResultView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // Each lookup fails with the field description if its id is missing, so the layout must
        // contain all three ids.
        view = finder.findRequiredView(source, R.id.alarm_setting_success, "field 'mAlarmSettingSuccess'");
        target.mAlarmSettingSuccess = finder.castView(view, R.id.alarm_setting_success, "field 'mAlarmSettingSuccess'");

        view = finder.findRequiredView(source, R.id.alarm_setting_failed, "field 'mAlarmSettingFailed'");
        target.mAlarmSettingFailed = finder.castView(view, R.id.alarm_setting_failed, "field 'mAlarmSettingFailed'");

        view = finder.findRequiredView(source, R.id.alarm_setting_info, "field 'mAlarmSettingInfo'");
        target.mAlarmSettingInfo = finder.castView(view, R.id.alarm_setting_info, "field 'mAlarmSettingInfo'");
    }

    /**
     * After unbind, the target no longer holds references to these views.
     */
    @Override public void unbind(T target) {

        target.mAlarmSettingSuccess = null;
        target.mAlarmSettingFailed = null;
        target.mAlarmSettingInfo = null;
    }
}
