/*
 * Binds the three views of the label subscription screen into the activity's fields and clears
 * them again. Each lookup uses findRequiredView, so a missing id fails the bind instead of leaving
 * a null field.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class LabelSubscribeActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.LabelSubscribeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup; the description string names the field in the error
        // raised when that view is absent.
        View view;
        view = finder.findRequiredView(source, R.id.cruise_shop_parent_stateview, "field 'mStateView'");
        target.mStateView = finder.castView(view, R.id.cruise_shop_parent_stateview, "field 'mStateView'");

        view = (View) finder.findRequiredView(source, R.id.cruise_shop_parent_list, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView)finder.castView(view, R.id.cruise_shop_parent_list, "field 'mRecyclerView'");


        view = (View) finder.findRequiredView(source, R.id.goto_setlabelsub, "field 'mSetingShopLabel'");
        target.mSetingShopLabel = (TextView)finder.castView(view, R.id.goto_setlabelsub, "field 'mSetingShopLabel'");

    }

    @Override
    public void unbind(final T target) {
        // Dropping the references means the activity no longer holds its views once unbinding has
        // run.
        target.mStateView = null;
        target.mRecyclerView = null;
        target.mSetingShopLabel = null;
    }
}
