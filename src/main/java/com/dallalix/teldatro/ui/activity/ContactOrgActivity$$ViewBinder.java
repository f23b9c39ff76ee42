/*
 * Binds the three views of ContactOrgActivity's layout into its annotated fields and clears them
 * again. bind looks up each view by id as a required view and casts it to the field's type; unbind
 * sets the same three fields to null.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class ContactOrgActivity$$ViewBinder<T extends ContactOrgActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The text passed with each id names the target field, so a missing view or one of the wrong
     * type is reported against that field.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.contact_org_stateview, "field 'mStateView'");
        target.mStateView = finder.castView(view, R.id.contact_org_stateview, "field 'mStateView'");
        view = finder.findRequiredView(source, R.id.contact_org_recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.contact_org_recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.contact_org_title, "field 'mOrgTitle'");
        target.mOrgTitle = finder.castView(view, R.id.contact_org_title, "field 'mOrgTitle'");
    }

    public void unbind(T target) {
        target.mStateView = null;
        target.mRecyclerView = null;
        target.mOrgTitle = null;
    }
}
