/*
 * Binds CruiseRecordActivity's view fields and click handler to the inflated layout through
 * ButterKnife. bind looks up each view ID in source with the Finder and casts it into the matching
 * field on target. For every ID in the activity's @OnClick list, it attaches a debouncing listener
 * that forwards to target.onViewClicked. The superclass binder runs first for the fields the
 * activity inherits from BaseRefreshMvpActivity. unbind undoes the field assignments after the
 * superclass has cleared its own.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

@SuppressWarnings({"UnusedDeclaration", "ConstantConditions"})
public class CruiseRecordActivity$$ViewBinder<T extends com.dallalix.teldatro.module.cruiseshop.activity
        .CruiseRecordActivity> extends com.dallalix.teldatro.ui.base.mvp.view
        .BaseRefreshMvpActivity$$ViewBinder<T> {
    // Every field and listener is set in one pass, so target's fields can be used only after this
    // method returns.
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Binds the inherited base-class fields before this class's own.
        super.bind(finder, target, source);

        // One reused local holds each looked-up view; it is reassigned before every cast and
        // listener, so each listener goes on the view found just above it.
        View view;
        // findRequiredView throws with the quoted description when the ID is missing from source,
        // so a layout without any of these IDs fails at bind time instead of leaving a null field.
        // castView casts the view to the field's declared type, here RecyclerView.
        view = finder.findRequiredView(source, R.id.recycleview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycleview, "field 'recyclerView'");
        // The cover is both stored and clickable, so its description names both the field and the
        // method for the error message.
        view = finder.findRequiredView(source, R.id.cruise_record_cover, "field 'mCover' and method 'onViewClicked'");
        // mCover is declared as a plain View, so it is assigned without castView.
        target.mCover = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
        // click has reset it, so a fast double tap reaches onViewClicked once. All thirteen
        // listeners here call that one method, which switches on the view ID.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_list_layout, "field 'mListLayout'");
        target.mListLayout = finder.castView(view, R.id.cruise_record_list_layout, "field 'mListLayout'");
        view = finder.findRequiredView(source, R.id.cruise_record_cruise_text, "field 'isMyCruise'");
        target.isMyCruise = finder.castView(view, R.id.cruise_record_cruise_text, "field 'isMyCruise'");
        view = finder.findRequiredView(source, R.id.cruise_record_drawer_layout, "field 'mDrawer'");
        target.mDrawer = finder.castView(view, R.id.cruise_record_drawer_layout, "field 'mDrawer'");
        view = finder.findRequiredView(source, R.id.cruise_record_start_time, "field 'mStartTime' and method 'onViewClicked'");
        target.mStartTime = finder.castView(view, R.id.cruise_record_start_time, "field 'mStartTime'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_end_time, "field 'mEndTime' and method 'onViewClicked'");
        target.mEndTime = finder.castView(view, R.id.cruise_record_end_time, "field 'mEndTime'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_contact, "field 'mContact' and method 'onViewClicked'");
        target.mContact = finder.castView(view, R.id.cruise_record_contact, "field 'mContact'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_org, "field 'mOrg' and method 'onViewClicked'");
        target.mOrg = finder.castView(view, R.id.cruise_record_org, "field 'mOrg'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_sort_reset, "field 'mReset' and method 'onViewClicked'");
        target.mReset = finder.castView(view, R.id.cruise_record_sort_reset, "field 'mReset'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_sort_submit, "field 'mSubmit' and method 'onViewClicked'");
        target.mSubmit = finder.castView(view, R.id.cruise_record_sort_submit, "field 'mSubmit'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_contact_clear, "field 'mContactClear' and method 'onViewClicked'");
        target.mContactClear = finder.castView(view, R.id.cruise_record_contact_clear, "field 'mContactClear'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_org_clear, "field 'mOrgClear' and method 'onViewClicked'");
        target.mOrgClear = finder.castView(view, R.id.cruise_record_org_clear, "field 'mOrgClear'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        // mMethod and mStatus are bound only as text fields; their taps are handled by the
        // enclosing method and status layouts bound below.
        view = finder.findRequiredView(source, R.id.cruise_record_method_text, "field 'mMethod'");
        target.mMethod = finder.castView(view, R.id.cruise_record_method_text, "field 'mMethod'");
        view = finder.findRequiredView(source, R.id.cruise_record_status_text, "field 'mStatus'");
        target.mStatus = finder.castView(view, R.id.cruise_record_status_text, "field 'mStatus'");
        // These four layouts are bound only for their clicks, so no field keeps a reference to
        // them.
        view = finder.findRequiredView(source, R.id.cruise_record_method_layout, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_status_layout, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_cruiser_layout, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cruise_record_filter_layout, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    // Clears every field that bind set, after the superclass clears its own. The click listeners
    // stay attached to the views and still reference target.
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.recyclerView = null;
        target.mCover = null;
        target.mListLayout = null;
        target.isMyCruise = null;
        target.mDrawer = null;
        target.mStartTime = null;
        target.mEndTime = null;
        target.mContact = null;
        target.mOrg = null;
        target.mReset = null;
        target.mSubmit = null;
        target.mContactClear = null;
        target.mOrgClear = null;
        target.mMethod = null;
        target.mStatus = null;
    }
}
