/*
 * ButterKnife binder for CruiseCompleteActivity. bind fills each @Bind field of the activity from
 * the inflated layout by resource ID, and unbind clears the same six fields.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class CruiseCompleteActivity$$ViewBinder<T extends CruiseCompleteActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an ID is absent from source, and castView throws on a view of
     * the wrong type; the description string names the field in that error, and binding stops at
     * that field.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.cruise_shop_layout, "field 'mLayout'");
        target.mLayout = (LinearLayout) finder.castView(view, R.id.cruise_shop_layout, "field 'mLayout'");
        view = (View) finder.findRequiredView(source, R.id.cruise_shop_layout_stateView, "field 'mStateView'");
        target.mStateView = (StateView) finder.castView(view, R.id.cruise_shop_layout_stateView, "field 'mStateView'");
        view = (View) finder.findRequiredView(source, R.id.cruise_shop_layout_detail_stateView, "field 'mDetailStateView'");
        target.mDetailStateView = (StateView) finder.castView(view, R.id.cruise_shop_layout_detail_stateView, "field 'mDetailStateView'");
        view = (View) finder.findRequiredView(source, R.id.cruise_shop_list, "field 'mParentList'");
        target.mParentList = (RecyclerView) finder.castView(view, R.id.cruise_shop_list, "field 'mParentList'");
        view = (View) finder.findRequiredView(source, R.id.cruise_shop_detail_list, "field 'mDetailList'");
        target.mDetailList = (RecyclerView) finder.castView(view, R.id.cruise_shop_detail_list, "field 'mDetailList'");
        view = (View) finder.findRequiredView(source, R.id.cruise_shop_parent_add, "field 'mAddBtn'");
        target.mAddBtn = (LinearLayout) finder.castView(view, R.id.cruise_shop_parent_add, "field 'mAddBtn'");
    }

    @Override public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views; any use of them after
        // unbind gives a NullPointerException.
        target.mLayout = null;
        target.mStateView = null;
        target.mDetailStateView = null;
        target.mParentList = null;
        target.mDetailList = null;
        target.mAddBtn = null;
    }
}
