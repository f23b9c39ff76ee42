/*
 * Connects the history filter view to its widgets and click handling. bind looks up each required
 * view by id in the source and casts it into the matching field on the target. For six of those
 * views it also installs a debouncing listener that passes the clicked View to
 * target.onViewClicked, which tells the views apart by id. unbind sets the five view fields back
 * to null and leaves the listeners attached, so bind must run before the target reads any of these
 * fields.
 */
package com.dallalix.teldatro.module.cruiseshop.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class CruiseHistoryFilterView$$ViewBinder<T extends CruiseHistoryFilterView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string goes into the error findRequiredView raises when the id is absent
        // from the inflated layout, so a layout missing this view fails at bind time rather than
        // on first use.
        view = finder.findRequiredView(source, R.id.filter_time_clear, "field 'mTimeClear' and method 'onViewClicked'");
        target.mTimeClear = finder.castView(view, R.id.filter_time_clear, "field 'mTimeClear'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // handed off, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.filter_time_layout, "field 'mTimeLayout' and method 'onViewClicked'");
        target.mTimeLayout = finder.castView(view, R.id.filter_time_layout, "field 'mTimeLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.filter_contact_clear, "field 'mContactClear' and method 'onViewClicked'");
        target.mContactClear = finder.castView(view, R.id.filter_contact_clear, "field 'mContactClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.filter_contact_layout, "field 'mContactLayout' and method 'onViewClicked'");
        target.mContactLayout = finder.castView(view, R.id.filter_contact_layout, "field 'mContactLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The grid gets a field but no listener; its selection is only read when the commit button
        // is handled.
        view = finder.findRequiredView(source, R.id.filter_select_layout, "field 'mSelectLayout'");
        target.mSelectLayout = finder.castView(view, R.id.filter_select_layout, "field 'mSelectLayout'");
        // Reset and commit have no field, so they are looked up only to attach listeners, and
        // unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Only fields are cleared; views and their listeners stay as bind left them.
     */
    @Override
    public void unbind(T target) {
        target.mTimeClear = null;
        target.mTimeLayout = null;
        target.mContactClear = null;
        target.mContactLayout = null;
        target.mSelectLayout = null;
    }
}
