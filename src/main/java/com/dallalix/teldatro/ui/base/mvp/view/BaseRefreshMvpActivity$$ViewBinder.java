/*
 * Finds the state view and refresh layout by id in the given source and assigns them to the
 * activity's fields. unbind nulls them again, so those fields are null before bind and after
 * unbind.
 */
package com.dallalix.teldatro.ui.base.mvp.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseRefreshMvpActivity$$ViewBinder<T extends BaseRefreshMvpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the field in
        // that failure.
        view = finder.findRequiredView(source, R.id.stateview, "field 'mStateView'");
        target.mStateView = finder.castView(view, R.id.stateview, "field 'mStateView'");
        view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'");
        target.mSmartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mStateView = null;
        target.mSmartRefreshLayout = null;
    }
}
