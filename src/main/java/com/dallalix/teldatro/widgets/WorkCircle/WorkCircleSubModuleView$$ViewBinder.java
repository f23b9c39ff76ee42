/*
 * Binds the nine child views of a WorkCircleSubModuleView to its package-private fields by
 * resource id, then sets those same fields back to null on unbind. bind asks the ButterKnife
 * finder for each required view in the source, and the quoted field description is what the finder
 * reports if that id is absent. Views held in typed fields go through castView so they match the
 * declared field type. Unbind should follow bind, so the target stops holding references to its
 * layout.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleSubModuleView$$ViewBinder<T extends com.dallalix.teldatro.widgets.WorkCircle.WorkCircleSubModuleView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.handover_sub_module_divider, "field 'mDivider'");
        target.mDivider = view;
        view = finder.findRequiredView(source, R.id.handover_sub_module_divider_read, "field 'mReadDivider'");
        target.mReadDivider = view;
        // mDivider and mReadDivider are plain View fields and are assigned directly; from here on
        // each view is cast to its field's widget type.
        view = finder.findRequiredView(source, R.id.handover_sub_module_ninelayout, "field 'mNineLayout'");
        target.mNineLayout = finder.castView(view, R.id.handover_sub_module_ninelayout, "field 'mNineLayout'");
        view = finder.findRequiredView(source, R.id.handover_sub_module_camera, "field 'mCamera'");
        target.mCamera = finder.castView(view, R.id.handover_sub_module_camera, "field 'mCamera'");
        view = finder.findRequiredView(source, R.id.handover_sub_module_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.handover_sub_module_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.handover_sub_module_title_read, "field 'mReadTitle'");
        target.mReadTitle = finder.castView(view, R.id.handover_sub_module_title_read, "field 'mReadTitle'");
        view = finder.findRequiredView(source, R.id.handover_sub_module_content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.handover_sub_module_content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.handover_sub_module_gridview, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.handover_sub_module_gridview, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.handover_sub_module_content_text, "field 'mContentText'");
        target.mContentText = finder.castView(view, R.id.handover_sub_module_content_text, "field 'mContentText'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind filled, in the same order, so the target no longer keeps
        // its inflated child views reachable.
        target.mDivider = null;
        target.mReadDivider = null;
        target.mNineLayout = null;
        target.mCamera = null;
        target.mTitle = null;
        target.mReadTitle = null;
        target.mContent = null;
        target.mGridView = null;
        target.mContentText = null;
    }
}
