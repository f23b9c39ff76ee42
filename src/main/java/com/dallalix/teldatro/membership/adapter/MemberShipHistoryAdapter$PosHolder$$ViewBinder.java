/*
 * Fills the five view fields of a PosHolder from the purchase-history item view and clears them on
 * unbind. Each view is found by its id and then cast to the field's declared type. The field name
 * goes with each lookup, so ButterKnife's error names the field when the id is absent.
 */
package com.dallalix.teldatro.membership.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

@SuppressWarnings("All")
public class MemberShipHistoryAdapter$PosHolder$$ViewBinder<T extends MemberShipHistoryAdapter.PosHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Views are searched within source, which is the item view that PosHolder hands to
     * ButterKnife.bind; mGoodLayout receives the container that the adapter fills with goods
     * views.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.membership_purchase_department_name, "field 'mDeptName'");
        target.mDeptName = finder.castView(view, R.id.membership_purchase_department_name, "field 'mDeptName'");
        view = (View) finder.findRequiredView(source, R.id.membership_purchase_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.membership_purchase_time, "field 'mTime'");
        view = (View) finder.findRequiredView(source, R.id.membership_list_good_layout, "field 'mGoodLayout'");
        target.mGoodLayout = finder.castView(view, R.id.membership_list_good_layout, "field 'mGoodLayout'");
        view = (View) finder.findRequiredView(source, R.id.membership_purchase_total_count, "field 'mTotalCount'");
        target.mTotalCount = finder.castView(view, R.id.membership_purchase_total_count, "field 'mTotalCount'");
        view = (View) finder.findRequiredView(source, R.id.membership_total_price, "field 'mTotalPrice'");
        target.mTotalPrice = finder.castView(view, R.id.membership_total_price, "field 'mTotalPrice'");
    }

    /**
     * Drops every reference that bind set, so the holder no longer keeps the views.
     */
    @Override public void unbind(T target) {
        target.mDeptName = null;
        target.mTime = null;
        target.mGoodLayout = null;
        target.mTotalCount = null;
        target.mTotalPrice = null;
    }
}
