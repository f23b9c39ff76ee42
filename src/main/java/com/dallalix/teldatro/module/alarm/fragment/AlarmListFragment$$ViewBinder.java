/*
 * Binds the alarm list fragment's recycler view on top of the base refresh fragment's bindings,
 * and clears that field again on unbind.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment$$ViewBinder;

public class AlarmListFragment$$ViewBinder<T extends AlarmListFragment> extends BaseRefreshMvpFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binds its own views first, and unbind below also lets the parent clear its
        // fields before this class clears its one field.
        super.bind(finder, target, source);

        View view;

        // findRequiredView fails with the given field description if the inflated layout has no
        // view with the recyclerview id.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview,
                "field 'mRecyclerView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mRecyclerView = null;
    }
}
