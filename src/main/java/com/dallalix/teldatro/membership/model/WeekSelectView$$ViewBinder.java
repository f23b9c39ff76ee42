/*
 * Connects a WeekSelectView to its layout. bind looks up the week wheel and the cancel and confirm
 * text views by id, reporting a missing one through findRequiredView, and casts each into the
 * target's field. unbind sets those three fields back to null.
 */
package com.dallalix.teldatro.membership.model;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.widgets.wheelview.WheelView;

public class WeekSelectView$$ViewBinder<T extends WeekSelectView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wv_week, "field 'wvWeek'");
        target.wvWeek = finder.castView(view, R.id.wv_week, "field 'wvWeek'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
        target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    }

    @Override
    public void unbind(T target) {
        target.wvWeek = null;
        target.tvCancel = null;
        target.tvConfirm = null;
    }
}
