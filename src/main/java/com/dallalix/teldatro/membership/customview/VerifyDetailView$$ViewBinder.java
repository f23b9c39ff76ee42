/*
 * Wires the six widget fields of a VerifyDetailView to child views of its inflated layout, and
 * clears them again on unbind. Each lookup is required, so bind must run after the layout is in
 * place; a missing id fails with the quoted field description.
 */
package com.dallalix.teldatro.membership.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;

public class VerifyDetailView$$ViewBinder<T extends VerifyDetailView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One scratch reference serves every lookup; each pair of lines finds the view by id and
        // then casts it to the field's declared type.
        View view;
        view = finder.findRequiredView(source, R.id.membership_verify_image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.membership_verify_image, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.membership_verify_confidence, "field 'mConfidence'");
        target.mConfidence = finder.castView(view, R.id.membership_verify_confidence, "field 'mConfidence'");
        view = finder.findRequiredView(source, R.id.membership_verify_faceid, "field 'mFaceId'");
        target.mFaceId = finder.castView(view, R.id.membership_verify_faceid, "field 'mFaceId'");
        view = finder.findRequiredView(source, R.id.membership_verify_adjust, "field 'mAdjust'");
        target.mAdjust = finder.castView(view, R.id.membership_verify_adjust, "field 'mAdjust'");
        view = finder.findRequiredView(source, R.id.membership_verify_invalid, "field 'mInvalid'");
        target.mInvalid = finder.castView(view, R.id.membership_verify_invalid, "field 'mInvalid'");
        view = finder.findRequiredView(source, R.id.membership_verify_highlight, "field 'mHighlight'");
        target.mHighlight = finder.castView(view, R.id.membership_verify_highlight, "field 'mHighlight'");
    }

    @Override
    public void unbind(T target) {
        // After this, every bound field is null until bind runs again.
        target.mImage = null;
        target.mConfidence = null;
        target.mFaceId = null;
        target.mAdjust = null;
        target.mInvalid = null;
        target.mHighlight = null;
    }
}
