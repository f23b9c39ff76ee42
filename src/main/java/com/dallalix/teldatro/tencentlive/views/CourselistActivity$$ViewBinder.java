/*
 * Binds the four view fields of a CourselistActivity by resource id and clears them again. bind
 * finds each required view in source and casts it to the field's type, except mPopView, which is
 * stored as a plain View. unbind sets all four fields to null so the activity no longer holds
 * them.
 */
package com.dallalix.teldatro.tencentlive.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

public class CourselistActivity$$ViewBinder<T extends CourselistActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each description string names the target field and appears in the error ButterKnife
        // raises when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.fragment_livelist_title_serche, "field 'tvSearch'");
        target.tvSearch = finder.castView(view, R.id.fragment_livelist_title_serche, "field 'tvSearch'");
        view = finder.findRequiredView(source, R.id.liveliset_serach_live, "field 'mPopView'");
        target.mPopView = view;
        view = finder.findRequiredView(source, R.id.pulltorefresh_live, "field 'mPullToRefreshRecycleView'");
        target.mPullToRefreshRecycleView = finder.castView(view, R.id.pulltorefresh_live, "field 'mPullToRefreshRecycleView'");
        view = finder.findRequiredView(source, R.id.courselist_stateview, "field 'mListStateview'");
        target.mListStateview = finder.castView(view, R.id.courselist_stateview, "field 'mListStateview'");
    }

    @Override
    public void unbind(T target) {
        target.tvSearch = null;
        target.mPopView = null;
        target.mPullToRefreshRecycleView = null;
        target.mListStateview = null;
    }
}
