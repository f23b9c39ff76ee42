/*
 * Binds the pull-to-refresh list and the state view in the inflated layout to the two matching
 * fields of the activity by view id, casting each view to the field's type. It clears both fields
 * again on unbind.
 */
package com.dallalix.teldatro.tencentlive.views;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

public class MoreLiveActivity$$ViewBinder<T extends MoreLiveActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pulltorefresh_live, "field 'mPullToRefreshRecycleView'");
        target.mPullToRefreshRecycleView = finder.castView(view, R.id.pulltorefresh_live, "field 'mPullToRefreshRecycleView'");
        view = finder.findRequiredView(source, R.id.morelive_stateview, "field 'mListStateview'");
        target.mListStateview = finder.castView(view, R.id.morelive_stateview, "field 'mListStateview'");
    }

    /**
     * Setting the fields to null lets the views be released once the target no longer needs them.
     */
    @Override
    public void unbind(T target) {
        target.mPullToRefreshRecycleView = null;
        target.mListStateview = null;
    }
}
