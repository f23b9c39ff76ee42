/*
 * Looks up the ten statistics widgets by id in the source and stores each one in its field on the
 * target. Only the zoom icon also gets a debouncing click listener, and that listener calls
 * target.onViewClicked with no argument. unbind sets all ten fields back to null; the target
 * triggers it from release through ButterKnife.unbind. After that, the target's setters that check
 * for null skip their updates.
 */
package com.dallalix.teldatro.module.cruiseshop.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class CruiseStatisticsView$$ViewBinder<T extends CruiseStatisticsView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: if the id is missing from the layout, bind fails with an error
        // naming the field from this description.
        view = finder.findRequiredView(source, R.id.layout_cruise_statistics_progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.layout_cruise_statistics_progress, "field 'mProgress'");
        // The time text and its surrounding layout are separate fields because collapsing hides
        // the layout while the timer keeps writing the text.
        view = finder.findRequiredView(source, R.id.layout_cruise_statistics_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.layout_cruise_statistics_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.layout_cruise_statistics_time_layout, "field 'mTimeLayout'");
        target.mTimeLayout = finder.castView(view, R.id.layout_cruise_statistics_time_layout, "field 'mTimeLayout'");
        view = finder.findRequiredView(source, R.id.layout_cruise_statistics_qualified_num, "field 'mQualifiedNum'");
        target.mQualifiedNum = finder.castView(view, R.id.layout_cruise_statistics_qualified_num, "field 'mQualifiedNum'");
        view = finder.findRequiredView(source, R.id.layout_cruise_statistics_qualified, "field 'mQualified'");
        target.mQualified = finder.castView(view, R.id.layout_cruise_statistics_qualified, "field 'mQualified'");
        view = finder.findRequiredView(source, R.id.layout_cruise_statistics_unqualified_num, "field 'mUnQualifiedNum'");
        target.mUnQualifiedNum = finder.castView(view, R.id.layout_cruise_statistics_unqualified_num, "field 'mUnQualifiedNum'");
        view = finder.findRequiredView(source, R.id.layout_cruise_statistics_unqualified, "field 'mUnQualified'");
        target.mUnQualified = finder.castView(view, R.id.layout_cruise_statistics_unqualified, "field 'mUnQualified'");
        view = finder.findRequiredView(source, R.id.layout_cruise_statistics_unapplicable_num, "field 'mUnApplicableNum'");
        target.mUnApplicableNum = finder.castView(view, R.id.layout_cruise_statistics_unapplicable_num, "field 'mUnApplicableNum'");
        view = finder.findRequiredView(source, R.id.layout_cruise_statistics_unapplicable, "field 'mUnApplicable'");
        target.mUnApplicable = finder.castView(view, R.id.layout_cruise_statistics_unapplicable, "field 'mUnApplicable'");
        // The zoom icon is the only view here that is both kept in a field and given a click
        // handler.
        view = finder.findRequiredView(source, R.id.layout_cruise_statistics_zoom, "field 'mZoom' and method 'onViewClicked'");
        target.mZoom = finder.castView(view, R.id.layout_cruise_statistics_zoom, "field 'mZoom'");
        // Debouncing drops a second tap that arrives before the first is handled, so one quick
        // double tap toggles the card only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener stays attached to the zoom icon.
     */
    @Override
    public void unbind(T target) {
        target.mProgress = null;
        target.mTime = null;
        target.mTimeLayout = null;
        target.mQualifiedNum = null;
        target.mQualified = null;
        target.mUnQualifiedNum = null;
        target.mUnQualified = null;
        target.mUnApplicableNum = null;
        target.mUnApplicable = null;
        target.mZoom = null;
    }
}
