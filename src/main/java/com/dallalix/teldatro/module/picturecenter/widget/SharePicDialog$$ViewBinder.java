/*
 * Binds SharePicDialog's three text views from the dialog layout and releases them. Each field is
 * found by id, with its name used in the error message, and then cast to TextView. unbind nulls
 * all three, so the dialog no longer refers to them.
 */
package com.dallalix.teldatro.module.picturecenter.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class SharePicDialog$$ViewBinder<T extends SharePicDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every id here must be present in the inflated layout; otherwise bind fails at the first
        // missing one.
        view = finder.findRequiredView(source, R.id.dialog_tv_share_problem, "field 'tvShareProblem'");
        target.tvShareProblem = finder.castView(view, R.id.dialog_tv_share_problem, "field 'tvShareProblem'");
        view = finder.findRequiredView(source, R.id.dialog_tv_share_workcircle, "field 'tvShareWorkcircle'");
        target.tvShareWorkcircle = finder.castView(view, R.id.dialog_tv_share_workcircle, "field 'tvShareWorkcircle'");
        view = finder.findRequiredView(source, R.id.dialog_tv_cancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.dialog_tv_cancel, "field 'tvCancel'");
    }

    @Override
    public void unbind(T target) {
        target.tvShareProblem = null;
        target.tvShareWorkcircle = null;
        target.tvCancel = null;
    }
}
