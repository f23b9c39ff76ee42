/*
 * Binds the ticket list screen's views to the fields of a TicketListActivity. The base binder
 * binds its own views first. This binder then looks up the search box, the filter drawer, the
 * department and time rows with their text, clear icons and arrows, and the reset and submit
 * buttons, and casts each view to its field's type. unbind nulls the same twelve fields after the
 * base unbind, so the activity keeps no views afterwards.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseVPMvpActivity$$ViewBinder;
import com.teldatro.framework.widgets.XEditText;

/**
 * The type bound T lets the same binder serve subclasses of the activity, and extending the base
 * binder keeps the base activity's bindings in the same pass.
 */
public class TicketListActivity$$ViewBinder<T extends TicketListActivity> extends BaseVPMvpActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base bindings run first, so the base class's views are set before this class's
        // fields; leaving this call out would leave those views unbound.
        super.bind(finder, target, source);
        // Every lookup is required: a view id missing from the layout makes the bind fail with the
        // field name in the message. castView fails the same way if the view is not of the field's
        // type, so no field is left null or holding the wrong type.
        View view = (View)finder.findRequiredView(source, R.id.ticket_search_edittext, "field \'mSearch\'");
        target.mSearch = (XEditText)finder.castView(view, R.id.ticket_search_edittext, "field \'mSearch\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_drawer_root, "field \'mDrawerRoot\'");
        target.mDrawerRoot = (DrawerLayout)finder.castView(view, R.id.ticket_detail_drawer_root, "field \'mDrawerRoot\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_department_layout, "field \'mDeptLayout\'");
        target.mDeptLayout = (LinearLayout)finder.castView(view, R.id.ticket_detail_department_layout, "field \'mDeptLayout\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_department, "field \'mDept\'");
        target.mDept = (TextView)finder.castView(view, R.id.ticket_detail_department, "field \'mDept\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_department_icon, "field \'mDeptIcon\'");
        target.mDeptIcon = (ImageView)finder.castView(view, R.id.ticket_detail_department_icon, "field \'mDeptIcon\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_time_layout, "field \'mTimeLayout\'");
        target.mTimeLayout = (LinearLayout)finder.castView(view, R.id.ticket_detail_time_layout, "field \'mTimeLayout\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_time, "field \'mTime\'");
        target.mTime = (TextView)finder.castView(view, R.id.ticket_detail_time, "field \'mTime\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_time_icon, "field \'mTimeIcon\'");
        target.mTimeIcon = (ImageView)finder.castView(view, R.id.ticket_detail_time_icon, "field \'mTimeIcon\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_reset, "field \'mReset\'");
        target.mReset = (TextView)finder.castView(view, R.id.ticket_detail_reset, "field \'mReset\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_submit, "field \'mSubmit\'");
        target.mSubmit = (TextView)finder.castView(view, R.id.ticket_detail_submit, "field \'mSubmit\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_department_arrow, "field \'mDeptArrow\'");
        target.mDeptArrow = (ImageView)finder.castView(view, R.id.ticket_detail_department_arrow, "field \'mDeptArrow\'");
        view = (View)finder.findRequiredView(source, R.id.ticket_detail_time_arrow, "field \'mTimeArrow\'");
        target.mTimeArrow = (ImageView)finder.castView(view, R.id.ticket_detail_time_arrow, "field \'mTimeArrow\'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind: the base fields are cleared first, then each field set in bind is nulled
        // so the activity keeps no views after unbinding; a field added to bind has to be added
        // here too.
        super.unbind(target);
        target.mSearch = null;
        target.mDrawerRoot = null;
        target.mDeptLayout = null;
        target.mDept = null;
        target.mDeptIcon = null;
        target.mTimeLayout = null;
        target.mTime = null;
        target.mTimeIcon = null;
        target.mReset = null;
        target.mSubmit = null;
        target.mDeptArrow = null;
        target.mTimeArrow = null;
    }
}
