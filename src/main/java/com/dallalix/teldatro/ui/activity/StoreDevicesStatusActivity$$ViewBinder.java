/*
 * Binds the head area and the list view of the store device status layout onto the activity's
 * fields after the parent binder has run, and clears both fields again on unbind.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class StoreDevicesStatusActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.StoreDevicesStatusActivity>
        extends com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given field description if the layout lacks this id;
        // castView then converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.ll_headArea, "field 'llHeadArea'");
        target.llHeadArea = finder.castView(view, R.id.ll_headArea, "field 'llHeadArea'");
        view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
        target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // The fields are cleared after the parent unbind so the activity no longer holds the
        // views.
        target.llHeadArea = null;
        target.recycleview = null;
    }
}
