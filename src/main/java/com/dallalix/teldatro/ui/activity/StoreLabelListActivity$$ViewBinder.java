/*
 * Binds the label-list activity's state view and recycler view into its fields on bind, and clears
 * both fields on unbind.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class StoreLabelListActivity$$ViewBinder<T extends StoreLabelListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports the quoted field name if the id is missing from the source, and
        // castView does the same if the view has the wrong type.
        view = finder.findRequiredView(source, R.id.stateview, "field 'mStoreLabelListStateview'");
        target.mStoreLabelListStateview = (StateView) finder.castView(view, R.id.stateview, "field 'mStoreLabelListStateview'");
        view = finder.findRequiredView(source, R.id.recycleview, "field 'mStoreLabelList'");
        target.mStoreLabelList = (RecyclerView) finder.castView(view, R.id.recycleview, "field 'mStoreLabelList'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the activity's hold on the views once unbound.
        target.mStoreLabelListStateview = null;
        target.mStoreLabelList = null;
    }
}
