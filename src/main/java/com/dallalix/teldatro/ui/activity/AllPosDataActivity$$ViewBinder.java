/*
 * Copies three views from the inflated layout into the activity's list, state and go-to-top
 * fields, and later clears them. bind looks up each id as a required view and casts it to the
 * field's type; a missing id fails with the quoted field name in its message. unbind nulls the
 * same three fields so the activity stops holding those views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

public class AllPosDataActivity$$ViewBinder<T extends AllPosDataActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptr_all_recycleview, "field 'mPullToRefreshRecycleView'");
        target.mPullToRefreshRecycleView = finder.castView(view, R.id.ptr_all_recycleview, "field 'mPullToRefreshRecycleView'");
        view = finder.findRequiredView(source, R.id.pos_all_stateview, "field 'stateView'");
        target.stateView = finder.castView(view, R.id.pos_all_stateview, "field 'stateView'");
        view = finder.findRequiredView(source, R.id.pos_all_ib_gotop, "field 'ibGotop'");
        target.ibGotop = finder.castView(view, R.id.pos_all_ib_gotop, "field 'ibGotop'");
    }

    @Override
    public void unbind(T target) {
        target.mPullToRefreshRecycleView = null;
        target.stateView = null;
        target.ibGotop = null;
    }
}
