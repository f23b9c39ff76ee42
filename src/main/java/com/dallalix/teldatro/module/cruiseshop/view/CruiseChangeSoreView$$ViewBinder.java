/*
 * Connects the package-private view fields of CruiseChangeSoreView to the inflated layout and
 * routes minus and plus clicks to the view's onViewClicked. bind looks up each id with
 * findRequiredView, casts the view to the field type and assigns it. unbind clears the same five
 * fields. bind has to run after the layout is inflated, because a missing id makes
 * findRequiredView throw.
 */
package com.dallalix.teldatro.module.cruiseshop.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class CruiseChangeSoreView$$ViewBinder<T extends CruiseChangeSoreView> implements ButterKnife
        .ViewBinder<T> {

    @Override
    public void bind( final ButterKnife.Finder finder, final T target, Object source ) {
        View view;
        // The description string names the field in the error ButterKnife raises when the id is
        // absent or the cast fails.
        view = (View) finder.findRequiredView(source, R.id.layout_cruise_score_title, "field 'mScoreTitle'");
        target.mScoreTitle = finder.castView(view, R.id.layout_cruise_score_title, "field 'mScoreTitle'");
        view = (View) finder.findRequiredView(source, R.id.layout_cruise_score_minus, "field 'mScoreMinus' and " +
                "method 'onViewClicked'");
        target.mScoreMinus = finder.castView(view, R.id.layout_cruise_score_minus, "field 'mScoreMinus'");
        // DebouncingOnClickListener disables clicks until it re-enables itself with a post on the
        // main thread, so taps that arrive before then are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_cruise_score_edit, "field 'mScoreEdit'");
        target.mScoreEdit = finder.castView(view, R.id.layout_cruise_score_edit, "field 'mScoreEdit'");
        view = (View) finder.findRequiredView(source, R.id.layout_cruise_score_plus, "field 'mScorePlus' and " +
                "method 'onViewClicked'");
        target.mScorePlus = finder.castView(view, R.id.layout_cruise_score_plus, "field 'mScorePlus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_cruise_score_sum, "field 'mScoreSum'");
        target.mScoreSum = finder.castView(view, R.id.layout_cruise_score_sum, "field 'mScoreSum'");
    }

    @Override
    public void unbind( T target ) {
        // Nulling the fields releases the views; the target's getEditScore checks for this null
        // and returns "0".
        target.mScoreTitle = null;
        target.mScoreMinus = null;
        target.mScoreEdit = null;
        target.mScorePlus = null;
        target.mScoreSum = null;
    }
}
