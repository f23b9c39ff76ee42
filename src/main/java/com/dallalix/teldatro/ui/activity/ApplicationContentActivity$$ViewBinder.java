/*
 * Fills the activity's approver list and commit button fields from its layout, and clears them
 * again. bind looks up each id as a required view and casts it to the field type, naming the field
 * in the failure message. unbind sets both fields back to null.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class ApplicationContentActivity$$ViewBinder<T extends ApplicationContentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_approvers, "field 'rvApprovers'");
        target.rvApprovers = finder.castView(view, R.id.rv_approvers, "field 'rvApprovers'");
        view = finder.findRequiredView(source, R.id.tv_commit_apply, "field 'tvCommitApply'");
        target.tvCommitApply = finder.castView(view, R.id.tv_commit_apply, "field 'tvCommitApply'");
    }

    @Override
    public void unbind(T target) {
        target.rvApprovers = null;
        target.tvCommitApply = null;
    }
}
