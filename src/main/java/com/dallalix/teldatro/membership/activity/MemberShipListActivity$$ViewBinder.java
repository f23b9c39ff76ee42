/*
 * Looks up the state view and the pull-to-refresh list in the screen's layout by resource id and
 * stores them in the activity's fields. On unbind it clears both fields so the activity no longer
 * holds those views.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

public class MemberShipListActivity$$ViewBinder<T extends com.dallalix.teldatro.membership.activity.MemberShipListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with this field description if the id is missing from the
        // layout, so binding stops at the first view that is absent.
        view = finder.findRequiredView(source, R.id.membership_list_stateview, "field 'membershipListStateview'");
        target.membershipListStateview = finder.castView(view, R.id.membership_list_stateview, "field 'membershipListStateview'");
        view = finder.findRequiredView(source, R.id.membership_list_view, "field 'membershipListView'");
        target.membershipListView = finder.castView(view, R.id.membership_list_view, "field 'membershipListView'");
    }

    @Override
    public void unbind(T target) {
        target.membershipListStateview = null;
        target.membershipListView = null;
    }
}
