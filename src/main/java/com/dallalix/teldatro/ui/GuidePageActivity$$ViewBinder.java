/*
 * Copies the pager and the start button from the guide layout into the activity's fields by id,
 * then clears them again on unbind. findRequiredView fails when a view is missing, castView checks
 * the view's type, and the quoted field names only label those errors.
 */
package com.dallalix.teldatro.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class GuidePageActivity$$ViewBinder<T extends GuidePageActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.guide_viewpager, "field \'mViewPager\'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.guide_viewpager, "field \'mViewPager\'");
        view = (View) finder.findRequiredView(source, R.id.guide_page_vertical_ready_go, "field \'mReadyGoBtn\'");
        target.mReadyGoBtn = (AppCompatTextView) finder.castView(view, R.id.guide_page_vertical_ready_go, "field \'mReadyGoBtn\'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the activity's references to the views.
        target.mViewPager = null;
        target.mReadyGoBtn = null;
    }
}
