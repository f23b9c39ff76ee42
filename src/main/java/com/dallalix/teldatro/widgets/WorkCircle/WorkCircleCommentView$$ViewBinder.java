/*
 * Binds the comment text and the image strip of WorkCircleCommentView by resource id, and clears
 * both fields on unbind.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleCommentView$$ViewBinder<T extends WorkCircleCommentView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing, naming the field in the message. castView
        // casts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.handover_comment_text, "field 'mCommentText'");
        target.mCommentText = finder.castView(view, R.id.handover_comment_text, "field 'mCommentText'");
        view = finder.findRequiredView(source, R.id.handover_comment_image_display_layout, "field 'mImageDisplayLayout'");
        target.mImageDisplayLayout = finder.castView(view, R.id.handover_comment_image_display_layout, "field 'mImageDisplayLayout'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the two view references leaves the target holding no bound views.
        target.mCommentText = null;
        target.mImageDisplayLayout = null;
    }
}
