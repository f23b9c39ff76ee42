/*
 * Connects the activity's two view fields to the layout and releases them again. bind finds each
 * view by its layout id in the given source, requires it to be present, casts it to the field's
 * type and assigns it to the target. unbind sets both fields back to null so the activity no
 * longer holds the views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleGridView;

public class WorkCircleHandleEventActivity$$ViewBinder<T extends WorkCircleHandleEventActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source,
                R.id.handover_handle_event_edit, "field 'mContent'");
        target.mContent = ((EditText) finder.castView(view, R.id.handover_handle_event_edit,
                "field 'mContent'"));
        view = (View) finder.findRequiredView(source, R.id.handover_handle_event_grid,
                "field 'mGridView'");
        target.mGridView = ((WorkCircleGridView) finder.castView(view,
                R.id.handover_handle_event_grid, "field 'mGridView'"));
    }

    @Override
    public void unbind(T target) {
        target.mContent = null;
        target.mGridView = null;
    }
}
