/*
 * Binds the four ButterKnife-annotated views of WorkCircleAttachmentDisplayView by resource id,
 * and clears those fields again on unbind.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleAttachmentDisplayView$$ViewBinder<T extends WorkCircleAttachmentDisplayView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the inflated layout; the quoted field
        // name is used only in that error message. castView then casts the found view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.handover_attachment_delete, "field 'mDelete'");
        target.mDelete = finder.castView(view, R.id.handover_attachment_delete, "field 'mDelete'");
        view = finder.findRequiredView(source, R.id.handover_attachment_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.handover_attachment_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.handover_attachment_name, "field 'mFileName'");
        target.mFileName = finder.castView(view, R.id.handover_attachment_name, "field 'mFileName'");
        view = finder.findRequiredView(source, R.id.handover_attachment_size, "field 'mFileSize'");
        target.mFileSize = finder.castView(view, R.id.handover_attachment_size, "field 'mFileSize'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields means the target keeps no view references after unbinding.
        target.mDelete = null;
        target.mIcon = null;
        target.mFileName = null;
        target.mFileSize = null;
    }
}
