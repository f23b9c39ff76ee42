/*
 * Fills the view fields of a MemberShipReceptAdapter.VipBoHolder from an inflated row and clears
 * them again. bind looks up fifteen resource ids under the source view through ButterKnife's
 * Finder, casts each result to the field's widget type and stores it on the holder; unbind sets
 * the same fifteen fields back to null. Every lookup is a required one, so the ids and types here
 * must match both the @Bind annotations on the holder and the views present in the row layout.
 */
package com.dallalix.teldatro.membership.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;

/**
 * The bound on T lets bind and unbind assign the holder's package-private fields directly without
 * any cast of the target; ButterKnife.bind on a VipBoHolder reaches this class by its holder name
 * plus $$ViewBinder.
 */
public class MemberShipReceptAdapter$VipBoHolder$$ViewBinder<T extends MemberShipReceptAdapter.VipBoHolder>
		implements ButterKnife.ViewBinder<T> {

	/**
	 * Each field takes two steps: findRequiredView fails with an error naming the quoted field if
	 * the id is absent under source, and castView fails the same way if the found view is not the
	 * field's type. The quoted strings are used only in those errors. Steps run in field order, so
	 * a failing lookup stops binding and leaves the later fields unset.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder,
					 final T target, Object source) {

		// The outer row container; the adapter attaches its row click listener to this view.
		View contentView = (View) finder
				.findRequiredView(source, R.id.membership_list_child_view,
								  "field 'mContentView'");
		target.mContentView = ((LinearLayout) finder.castView(
				contentView, R.id.membership_list_child_view, "field 'mContentView'"));

		View userImageView = (View) finder
				.findRequiredView(source, R.id.membership_list_draweeview,
								  "field 'mUserImage'");
		// A Fresco SimpleDraweeView, so the adapter can hand it the face URL directly through
		// setImageURI.
		target.mUserImage = ((SimpleDraweeView) finder.castView(
				userImageView, R.id.membership_list_draweeview, "field 'mUserImage'"));

		View userNameView = (View) finder
				.findRequiredView(source, R.id.membership_list_name,
								  "field 'mUserName'");
		target.mUserName = ((TextView) finder.castView(userNameView,
															R.id.membership_list_name, "field 'mUserName'"));

		View levelView = (View) finder
				.findRequiredView(source, R.id.membership_list_level, "field 'mLevel'");
		target.mLevel = ((TextView) finder.castView(levelView,
														 R.id.membership_list_level, "field 'mLevel'"));

		View receptionMainLayoutView = (View) finder.findRequiredView(source,
															  R.id.membership_list_reception_layout, "field 'mReceptionMainLayout'");
		target.mReceptionMainLayout = ((LinearLayout) finder
				.castView(receptionMainLayoutView, R.id.membership_list_reception_layout,
						  "field 'mReceptionMainLayout'"));

		View receptionLayoutView = (View) finder.findRequiredView(source,
															  R.id.membership_reception_layout, "field 'mReceptionLayout'");
		target.mReceptionLayout = ((LinearLayout) finder.castView(
				receptionLayoutView, R.id.membership_reception_layout, "field 'mReceptionLayout'"));

		View receptionNameView = (View) finder
				.findRequiredView(source, R.id.membership_list_reception_name,
								  "field 'mReceptionName'");
		target.mReceptionName = ((TextView) finder.castView(
				receptionNameView, R.id.membership_list_reception_name, "field 'mReceptionName'"));

		View receptionTimeView = (View) finder
				.findRequiredView(source, R.id.membership_list_reception_time,
								  "field 'mReceptionTime'");
		target.mReceptionTime = ((TextView) finder.castView(
				receptionTimeView, R.id.membership_list_reception_time, "field 'mReceptionTime'"));

		View faceCustomerIdView = (View) finder
				.findRequiredView(source, R.id.membership_list_facecustomer_id,
								  "field 'mFaceCustomerId'");
		target.mFaceCustomerId = ((TextView) finder.castView(
				faceCustomerIdView, R.id.membership_list_facecustomer_id, "field 'mFaceCustomerId'"));

		View dateThisArriveView = (View) finder.findRequiredView(source,
															   R.id.membership_list_date_arrive_this, "field 'mDateThisArrive'");
		target.mDateThisArrive = ((TextView) finder.castView(
				dateThisArriveView, R.id.membership_list_date_arrive_this, "field 'mDateThisArrive'"));

		// The reception Button; the adapter forwards its click to the VipCallback and sets its
		// visibility from the reception state and showRecept.
		View receptionView = (View) finder
				.findRequiredView(source, R.id.membership_list_reception, "field 'mReception'");
		target.mReception = ((Button) finder.castView(receptionView,
														   R.id.membership_list_reception, "field 'mReception'"));

		View arriveTodayLayoutView = (View) finder.findRequiredView(source,
															   R.id.membership_list_layout_arrive_today, "field 'mArriveTodayLayout'");
		target.mArriveTodayLayout = ((LinearLayout) finder.castView(
				arriveTodayLayoutView, R.id.membership_list_layout_arrive_today, "field 'mArriveTodayLayout'"));

		View levelLayoutView = (View) finder.findRequiredView(source,
															   R.id.membership_list_layout_level, "field 'mLevelLayout'");
		target.mLevelLayout = ((LinearLayout) finder.castView(
				levelLayoutView, R.id.membership_list_layout_level, "field 'mLevelLayout'"));

		View nameLayoutView = (View) finder.findRequiredView(source,
															   R.id.membership_list_layout_name, "field 'mNameLayout'");
		target.mNameLayout = ((LinearLayout) finder.castView(
				nameLayoutView, R.id.membership_list_layout_name, "field 'mNameLayout'"));

		// The blacklist marker, which the adapter shows only when the record's blacklist flag is
		// non-null and not 0.
		View blackListView = (View) finder.findRequiredView(source,
															   R.id.membership_item_black_list, "field 'mBlackList'");
		target.mBlackList = ((TextView) finder.castView(blackListView,
															 R.id.membership_item_black_list, "field 'mBlackList'"));
	}

	/**
	 * Drops the holder's references to the row's views; after this every bound field is null, and
	 * the holder must be bound again before the adapter can use it.
	 */
	@Override
	public void unbind(T target) {
		target.mContentView = null;
		target.mUserImage = null;
		target.mUserName = null;
		target.mLevel = null;
		target.mReceptionMainLayout = null;
		target.mReceptionLayout = null;
		target.mReceptionName = null;
		target.mReceptionTime = null;
		target.mFaceCustomerId = null;
		target.mDateThisArrive = null;
		target.mReception = null;
		target.mArriveTodayLayout = null;
		target.mLevelLayout = null;
		target.mNameLayout = null;
		target.mBlackList = null;
	}
}
