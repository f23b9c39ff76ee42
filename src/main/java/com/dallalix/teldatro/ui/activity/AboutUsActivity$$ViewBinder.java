/*
 * Connects the views of the about screen's layout to the four view fields of an AboutUsActivity.
 * bind looks up each view by id in source, casts it and stores it on target; unbind clears the
 * same fields.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingView;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView fails when the id is absent from source, and the quoted
        // field name is used in its error message.
        view = finder.findRequiredView(source, R.id.about_us_app_name, "field 'mAppName'");
        target.mAppName = finder.castView(view, R.id.about_us_app_name, "field 'mAppName'");
        view = finder.findRequiredView(source, R.id.about_us_settingview, "field 'mSettingView'");
        target.mSettingView = finder.castView(view, R.id.about_us_settingview, "field 'mSettingView'");
        view = finder.findRequiredView(source, R.id.about_us_settingview_bottom, "field 'mSettingViewBottom'");
        target.mSettingViewBottom = finder.castView(view, R.id.about_us_settingview_bottom, "field 'mSettingViewBottom'");
        view = finder.findRequiredView(source, R.id.about_us_version, "field 'mVersion'");
        target.mVersion = finder.castView(view, R.id.about_us_version, "field 'mVersion'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field means the activity no longer holds references to the views
        // once it is unbound.
        target.mAppName = null;
        target.mSettingView = null;
        target.mSettingViewBottom = null;
        target.mVersion = null;
    }
}
