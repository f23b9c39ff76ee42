/*
 * Fills the five view fields of a MemberShipVerifyAdapter.FaceHolder from an inflated row and
 * clears them again. bind finds each required id under the source view and casts it to the field's
 * type, failing with an error that names the field when an id is missing or has another type;
 * unbind nulls the same five fields.
 */
package com.dallalix.teldatro.membership.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;

public class MemberShipVerifyAdapter$FaceHolder$$ViewBinder<T extends MemberShipVerifyAdapter.FaceHolder>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder,
					 final T target, Object source) {

		View imageView = (View) finder.findRequiredView(source,
															  R.id.membership_verify_customer_image, "field 'mImage'");
		target.mImage = ((SimpleDraweeView) finder.castView(imageView,
																 R.id.membership_verify_customer_image, "field 'mImage'"));

		View uuidView = (View) finder
				.findRequiredView(source, R.id.membership_verify_uuid, "field 'mUuid'");
		target.mUuid = ((TextView) finder.castView(uuidView,
														R.id.membership_verify_uuid, "field 'mUuid'"));

		View timeView = (View) finder
				.findRequiredView(source, R.id.membership_verify_time, "field 'mTime'");
		target.mTime = ((TextView) finder.castView(timeView,
														R.id.membership_verify_time, "field 'mTime'"));

		// The container into which the adapter adds one detail view per candidate VIP.
		View detailLayoutView = (View) finder.findRequiredView(source,
															  R.id.membership_verify_detail_layout, "field 'mDetailLayout'");
		target.mDetailLayout = ((LinearLayout) finder.castView(
				detailLayoutView, R.id.membership_verify_detail_layout, "field 'mDetailLayout'"));

		// The pass button; its click sends the ids of all candidates in the row to the callback.
		View verifyView = (View) finder
				.findRequiredView(source, R.id.membership_verify_pass,
								  "field 'mVerify'");
		target.mVerify = ((Button) finder.castView(verifyView,
														R.id.membership_verify_pass, "field 'mVerify'"));
	}

	@Override
	public void unbind(T target) {
		target.mImage = null;
		target.mUuid = null;
		target.mTime = null;
		target.mDetailLayout = null;
		target.mVerify = null;
	}
}
