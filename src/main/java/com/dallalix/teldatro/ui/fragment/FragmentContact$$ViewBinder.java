/*
 * Binds the seven views of a FragmentContact layout to the fragment's package-visible fields and
 * later clears them. bind looks up each view by resource id, then casts it to the field's type,
 * and stores it on the target; unbind sets the same seven fields back to null. bind can only
 * succeed after the layout containing these ids has been inflated, and each field bound here
 * should also be cleared in unbind.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.TemplateTitle;
import com.dallalix.teldatro.widgets.WaveSideBar;

/**
 * The type parameter lets any subclass of FragmentContact be bound, since only fields declared on
 * FragmentContact are touched.
 */
public class FragmentContact$$ViewBinder<T extends FragmentContact> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with the quoted field description when the id is missing from the
        // source, and castView reports the same description if the view is not of the field's
        // type.
        view = finder.findRequiredView(source, R.id.contactTitle, "field 'contactTitle'");
        target.contactTitle = (TemplateTitle) finder.castView(view, R.id.contactTitle, "field 'contactTitle'");
        view = finder.findRequiredView(source, R.id.contact_search_layout, "field 'mSearchLayout'");
        target.mSearchLayout = (LinearLayout) finder.castView(view, R.id.contact_search_layout, "field 'mSearchLayout'");
        view = finder.findRequiredView(source, R.id.contact_search_hint, "field 'mHint'");
        target.mHint = (TextView) finder.castView(view, R.id.contact_search_hint, "field 'mHint'");
        view = finder.findRequiredView(source, R.id.contact_search_edittext, "field 'mSearchEditText'");
        target.mSearchEditText = (EditText) finder.castView(view, R.id.contact_search_edittext, "field 'mSearchEditText'");
        view = finder.findRequiredView(source, R.id.activity_contact_list, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.activity_contact_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.activity_contact_side_bar, "field 'sideBar'");
        target.sideBar = (WaveSideBar) finder.castView(view, R.id.activity_contact_side_bar, "field 'sideBar'");
        view = finder.findRequiredView(source, R.id.activity_contact_stateview, "field 'mStateView'");
        target.mStateView = (StateView) finder.castView(view, R.id.activity_contact_stateview, "field 'mStateView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the same fields that bind filled releases the views; code that runs afterwards,
        // such as delayed callbacks, would see null here.
        target.contactTitle = null;
        target.mSearchLayout = null;
        target.mHint = null;
        target.mSearchEditText = null;
        target.mRecyclerView = null;
        target.sideBar = null;
        target.mStateView = null;
    }
}
