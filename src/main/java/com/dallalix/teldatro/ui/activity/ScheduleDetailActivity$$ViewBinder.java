/*
 * Binds the recycler view and the week, month and group radio controls of ScheduleDetailActivity,
 * on top of the views its base class binds. bind lets the base binder run first and then sets
 * these four fields. unbind clears the base fields first and then these four, each set to null.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity$$ViewBinder;

public class ScheduleDetailActivity$$ViewBinder<T extends ScheduleDetailActivity> extends BaseRefreshMvpActivity$$ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base class's views must be set before this class's own fields.
        super.bind(finder,target,source);
        View view;
        // Each findRequiredView fails with the quoted field name if the id is missing from the
        // layout.
        view  = finder.findRequiredView(source, R.id.recycleview,"field 'recycleview'");
        target.recycleview = finder.castView(view, R.id.recycleview,"field 'recycleview'");
        view = finder.findRequiredView(source, R.id.tab_week,"field 'tabWeek'");
        target.tabWeek = finder.castView(view, R.id.tab_week,"field 'tabWeek'");
        view = finder.findRequiredView(source, R.id.tab_month,"field 'tabMonth'");
        target.tabMonth = finder.castView(view,R.id.tab_month, "field 'tabMonth'");
        view = finder.findRequiredView(source,R.id.tab_group,"field 'tabGroup'");
        target.tabGroup = finder.castView(view,R.id.tab_group,"field 'tabGroup'");
    }

    @Override
    public void unbind(T target) {
        // The base fields are cleared first, in the same order that bind set them.
        super.unbind(target);
        target.recycleview = null;
        target.tabWeek = null;
        target.tabMonth = null;
        target.tabGroup = null;
    }
}
