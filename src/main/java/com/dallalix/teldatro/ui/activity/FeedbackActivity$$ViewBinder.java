/*
 * Binds the four views that FeedbackActivity uses to its fields by resource id when the activity's
 * layout is ready, and clears them on unbind. Each view is first found as required, so ButterKnife
 * fails with the quoted field name if the layout lacks it. Only then is it cast to the field's
 * type.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleGridView;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.feedback_content, "field 'mContent'");
		target.mContent = finder.castView(view, R.id.feedback_content, "field 'mContent'");
		view = finder.findRequiredView(source, R.id.feedback_image_grid, "field 'mGrid'");
		target.mGrid = finder.castView(view, R.id.feedback_image_grid, "field 'mGrid'");
		view = finder.findRequiredView(source, R.id.feedback_contact, "field 'mContact'");
		target.mContact = finder.castView(view, R.id.feedback_contact, "field 'mContact'");
		view = finder.findRequiredView(source, R.id.feedback_contact_customer_service, "field 'mCustomerService'");
		target.mCustomerService = finder.castView(view, R.id.feedback_contact_customer_service, "field 'mCustomerService'");
	}

	@Override
	public void unbind(T target) {

		target.mContent = null;
		target.mGrid = null;
		target.mContact = null;
		target.mCustomerService = null;
	}
}
