/*
 * Binds three required views of the event list screen by id from the given source into the
 * activity's fields: the search field, the recycler view and the state view. On unbind it sets all
 * three back to null so the activity drops its view references. Every lookup is required, so if
 * any id is missing the bind fails.
 */
package com.dallalix.teldatro.membership.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class MemberShipEventListActivity$$ViewBinder<T extends com.dallalix.teldatro.membership.activity.MemberShipEventListActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.membership_event_search_edittext, "field 'mSearch'");
        target.mSearch = finder.castView(view, R.id.membership_event_search_edittext, "field 'mSearch'");
        view = finder.findRequiredView(source, R.id.recycleview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycleview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.membership_event_list_stateview, "field 'mListStateview'");
        target.mListStateview = finder.castView(view, R.id.membership_event_list_stateview, "field 'mListStateview'");
    }

    @Override
    public void unbind(T target) {
        target.mSearch = null;
        target.recyclerView = null;
        target.mListStateview = null;
    }
}
