/*
 * Binds ProblemHeadLayout's five annotated view fields from the source by id, casting each to its
 * declared type. Clicks on the check and select buttons are routed to target.onViewClicked through
 * a debouncing listener, and unbind clears the field references.
 */
package com.dallalix.teldatro.widgets.problem;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.teldatro.framework.widgets.DrawableText;

public class ProblemHeadLayout$$ViewBinder<T extends com.dallalix.teldatro.widgets.problem.ProblemHeadLayout>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup makes ButterKnife throw if the id is missing; the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.problem_head_create_time, "field 'mCreateTime'");
        target.mCreateTime = (ProblemOrderView) finder.castView(view, R.id.problem_head_create_time, "field 'mCreateTime'");
        view = finder.findRequiredView(source, R.id.problem_head_talk_time, "field 'mTalkTime'");
        target.mTalkTime = (ProblemOrderView) finder.castView(view, R.id.problem_head_talk_time, "field 'mTalkTime'");
        view = finder.findRequiredView(source, R.id.problem_head_check_btn, "field 'mCheckBtn' and method 'onViewClicked'");
        target.mCheckBtn = (AppCompatTextView) finder.castView(view, R.id.problem_head_check_btn, "field 'mCheckBtn'");
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled, so quick double taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.problem_head_check_num, "field 'mNum'");
        target.mNum = (CircleTextView) finder.castView(view, R.id.problem_head_check_num, "field 'mNum'");
        view = finder.findRequiredView(source, R.id.problem_head_select_btn, "field 'mSelectBtn' and method 'onViewClicked'");
        target.mSelectBtn = (DrawableText) finder.castView(view, R.id.problem_head_select_btn, "field 'mSelectBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views.
        target.mCreateTime = null;
        target.mTalkTime = null;
        target.mCheckBtn = null;
        target.mNum = null;
        target.mSelectBtn = null;
    }
}
