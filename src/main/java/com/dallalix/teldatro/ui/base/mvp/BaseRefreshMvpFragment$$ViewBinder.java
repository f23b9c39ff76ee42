/*
 * Binds the two views of a BaseRefreshMvpFragment by id: bind finds the state view and the refresh
 * layout in source, failing if either id is absent, and casts them into the target's fields.
 * unbind sets both fields back to null so the fragment stops holding those views.
 */
package com.dallalix.teldatro.ui.base.mvp;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseRefreshMvpFragment$$ViewBinder<T extends BaseRefreshMvpFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.stateview, "field 'mStateView'");
        target.mStateView = (StateView)finder.castView(view, R.id.stateview, "field 'mStateView'");
        view = (View)finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'");
        target.mSmartRefreshLayout = (SmartRefreshLayout)finder.castView(view, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mStateView = null;
        target.mSmartRefreshLayout = null;
    }
}
