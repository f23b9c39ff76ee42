/*
 * Connects the activity's layout to its fields. bind looks up five views in the source by resource
 * id, casts each one to its field's type and stores it on the target. It also sends clicks on the
 * top button to the target's onViewClicked. unbind sets all five fields back to null, so the
 * fields can be read only between bind and unbind.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class ProblemChangeActivity$$ViewBinder<T extends ProblemChangeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field in the error ButterKnife raises when no view with this
        // id exists, so every id bound here must be present in the layout.
        view = finder.findRequiredView(source, R.id.problem_head_layout, "field 'mHeadLayout'");
        target.mHeadLayout = finder.castView(view, R.id.problem_head_layout, "field 'mHeadLayout'");
        view = finder.findRequiredView(source, R.id.problem_create_filter_layout, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.problem_create_filter_layout, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.problem_top_btn, "field 'mTopBtn' and method 'onViewClicked'");
        target.mTopBtn = finder.castView(view, R.id.problem_top_btn, "field 'mTopBtn'");
        // The debouncing listener drops clicks that come right after an accepted one, so a quick
        // double tap on the top button reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.problem_tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.problem_tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.problem_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.problem_viewpager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mHeadLayout = null;
        target.mContainer = null;
        target.mTopBtn = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
