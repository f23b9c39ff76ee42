/*
 * Connects the six views of the account and security layout to fields of an
 * AcountAndSecurityActivity. bind finds each required view by id in source, casts it to the
 * field's type and assigns it. unbind sets the same fields back to null. The five setting views
 * are SettingView or SettingButton, while the wifi info field is a plain TextView.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingButton;
import com.teldatro.framework.settingview.SettingView;

public class AcountAndSecurityActivity$$ViewBinder<T extends AcountAndSecurityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is missing from source, ButterKnife's findRequiredView fails, and the quoted
        // field name appears in its message.
        view = finder.findRequiredView(source, R.id.mine_settingview_top, "field 'mSettingViewTop'");
        target.mSettingViewTop = finder.castView(view, R.id.mine_settingview_top, "field 'mSettingViewTop'");
        view = finder.findRequiredView(source, R.id.setting_wifi_btn, "field 'mWifiBtn'");
        target.mWifiBtn = finder.castView(view, R.id.setting_wifi_btn, "field 'mWifiBtn'");
        view = finder.findRequiredView(source, R.id.setting_vibrator_btn, "field 'mVibratorBtn'");
        target.mVibratorBtn = finder.castView(view, R.id.setting_vibrator_btn, "field 'mVibratorBtn'");
        view = finder.findRequiredView(source, R.id.setting_clear_cache_btn, "field 'mClearCacheBtn'");
        target.mClearCacheBtn = finder.castView(view, R.id.setting_clear_cache_btn, "field 'mClearCacheBtn'");
        view = finder.findRequiredView(source, R.id.setting_change_language, "field 'mChangeLanguage'");
        target.mChangeLanguage = finder.castView(view, R.id.setting_change_language, "field 'mChangeLanguage'");
        view = finder.findRequiredView(source, R.id.setting_wifi_info, "field 'mInfo'");
        target.mInfo = finder.castView(view, R.id.setting_wifi_info, "field 'mInfo'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind sets is cleared here, so views are not kept past unbinding.
        target.mSettingViewTop = null;
        target.mWifiBtn = null;
        target.mVibratorBtn = null;
        target.mClearCacheBtn = null;
        target.mChangeLanguage = null;
        target.mInfo = null;
    }
}
