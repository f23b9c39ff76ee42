/*
 * Looks up the required list view by id in the given source and stores it in the activity's
 * mListView field, then sets that field back to null on unbind so the activity stops holding the
 * view.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class MemberShipEventDepartmentActivity$$ViewBinder<T extends com.dallalix.teldatro.membership.activity.MemberShipEventDepartmentActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.membership_event_department_list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.membership_event_department_list, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
