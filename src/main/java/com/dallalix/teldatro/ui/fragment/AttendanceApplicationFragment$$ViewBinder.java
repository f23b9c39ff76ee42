/*
 * Connects the fragment's recyclerView field to its inflated layout: bind looks the view up by id
 * and fails if it is missing, and unbind clears the field again.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class AttendanceApplicationFragment$$ViewBinder<T extends AttendanceApplicationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field leaves the fragment holding no reference to the destroyed view.
        target.recyclerView = null;
    }
}
