/*
 * Binds the tab indicator and the pager of a BaseVPMvpActivity: bind finds each view by id in
 * source, failing if one is absent, and casts it into the target's indicatorView or viewPager
 * field, and unbind sets both fields back to null.
 */
package com.dallalix.teldatro.ui.base.mvp;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.xpager.XViewPager;
import com.teldatro.framework.xpager.indicator.FixedIndicatorView;

public class BaseVPMvpActivity$$ViewBinder<T extends BaseVPMvpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.fiv_indicator, "field \'indicatorView\'");
        target.indicatorView = (FixedIndicatorView)finder.castView(view, R.id.fiv_indicator, "field \'indicatorView\'");
        view = (View)finder.findRequiredView(source, R.id.xvp_pager, "field \'viewPager\'");
        target.viewPager = (XViewPager)finder.castView(view, R.id.xvp_pager, "field \'viewPager\'");
    }

    @Override
    public void unbind(T target) {
        target.indicatorView = null;
        target.viewPager = null;
    }
}
