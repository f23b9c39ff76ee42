/*
 * Looks up the filter fragment's five views by id and stores them in its fields. It sends clicks
 * from the reset, commit and background views to the fragment's single onViewClicked handler,
 * which switches on the view id. unbind clears the fields again.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class ProblemFilterFragment$$ViewBinder<T extends ProblemFilterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text argument names the field or method being bound, so that ButterKnife's error
        // message can say which binding failed when the id is absent from the layout.
        view = (View) finder.findRequiredView(source, R.id.problem_filter_bottom_layout, "field 'mLayout'");
        target.mLayout = (LinearLayout) finder.castView(view, R.id.problem_filter_bottom_layout, "field 'mLayout'");
        view = (View) finder.findRequiredView(source, R.id.problem_filter_reset, "field 'mReset' and method 'onViewClicked'");
        target.mReset = (TextView) finder.castView(view, R.id.problem_filter_reset, "field 'mReset'");
        // DebouncingOnClickListener drops taps that arrive too quickly after another, so one quick
        // double tap on reset or commit runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.problem_filter_commit, "field 'mCommit' and method 'onViewClicked'");
        target.mCommit = (TextView) finder.castView(view, R.id.problem_filter_commit, "field 'mCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.problem_filter_recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.problem_filter_recyclerview, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.problem_filter_bg, "field 'mBack' and method 'onViewClicked'");
        // mBack is declared as a plain View, so it is assigned without a cast.
        target.mBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to views of a layout that is being
        // torn down.
        target.mLayout = null;
        target.mReset = null;
        target.mCommit = null;
        target.mRecyclerView = null;
        target.mBack = null;
    }
}
