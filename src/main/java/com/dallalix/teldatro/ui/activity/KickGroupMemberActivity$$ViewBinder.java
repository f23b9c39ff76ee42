/*
 * Binds the seven view fields of KickGroupMemberActivity to views in its layout and releases them
 * again. bind looks up each view by id in source, casts it to the field's declared type and stores
 * it on the target. The field description passed with each call names the field in the failure
 * message. unbind sets the same fields back to null, so the activity stops holding the views.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;

public class KickGroupMemberActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.KickGroupMemberActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout that lacks one of these ids fails here
     * during binding instead of leaving a null field. castView then checks the found view against
     * the type the field expects.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.contact_select_list, "field 'mSelectRecyclerView'");
        target.mSelectRecyclerView = (RecyclerView) finder.castView(view, R.id.contact_select_list, "field 'mSelectRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.contact_search_layout, "field 'mSearchLayout'");
        target.mSearchLayout = (LinearLayout) finder.castView(view, R.id.contact_search_layout, "field 'mSearchLayout'");
        view = (View) finder.findRequiredView(source, R.id.contact_search_hint, "field 'mHint'");
        target.mHint = (TextView) finder.castView(view, R.id.contact_search_hint, "field 'mHint'");
        view = (View) finder.findRequiredView(source, R.id.contact_search_edittext, "field 'mSearchEditText'");
        target.mSearchEditText = (EditText) finder.castView(view, R.id.contact_search_edittext, "field 'mSearchEditText'");
        view = (View) finder.findRequiredView(source, R.id.activity_contact_list, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.activity_contact_list, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.activity_contact_side_bar, "field 'sideBar'");
        target.sideBar = (WaveSideBar) finder.castView(view, R.id.activity_contact_side_bar, "field 'sideBar'");
        view = (View) finder.findRequiredView(source, R.id.activity_contact_stateview, "field 'mStateView'");
        target.mStateView = (StateView) finder.castView(view, R.id.activity_contact_stateview, "field 'mStateView'");
    }

    /**
     * Clears the fields in the order they were bound. After this call, any code in the activity
     * that reads these views gets null.
     */
    @Override public void unbind(T target) {
        target.mSelectRecyclerView = null;
        target.mSearchLayout = null;
        target.mHint = null;
        target.mSearchEditText = null;
        target.mRecyclerView = null;
        target.sideBar = null;
        target.mStateView = null;
    }
}
