/*
 * Fills the three text view fields of a RankHolder (rank number, name and count) and clears them
 * again. Each view is found by its id in the item view and cast to the field's type, and a missing
 * id raises ButterKnife's error naming the field.
 */
package com.dallalix.teldatro.membership.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

@SuppressWarnings("All")
public class MemberShipRankAdapter$RankHolder$$ViewBinder<T extends MemberShipRankAdapter.RankHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.membership_rank_no, "field 'mNo'");
        target.mNo = finder.castView(view, R.id.membership_rank_no, "field 'mNo'");
        view = (View) finder.findRequiredView(source, R.id.membership_rank_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.membership_rank_name, "field 'mName'");
        view = (View) finder.findRequiredView(source, R.id.membership_rank_count, "field 'mCount'");
        target.mCount = finder.castView(view, R.id.membership_rank_count, "field 'mCount'");
    }

    /**
     * Clears exactly the three fields that bind set.
     */
    @Override public void unbind(T target) {
        target.mNo = null;
        target.mName = null;
        target.mCount = null;
    }
}
