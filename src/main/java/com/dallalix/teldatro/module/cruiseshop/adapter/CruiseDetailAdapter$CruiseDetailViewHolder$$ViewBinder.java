/*
 * Connects each view-holder field to its view in an inflated item layout, and releases those links
 * again. bind looks up each id in source through the finder and casts the view to the field's
 * declared type. Every lookup is required, so a layout missing any of the twelve ids fails at bind
 * time instead of leaving a null field. unbind clears the same twelve fields, so the holder stops
 * referring to the item's views. The quoted field name passed with each call is the text the
 * finder puts in its error message.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.problem.RoundStokeTextView;
import com.teldatro.framework.widgets.NoneScrollGridView;
import com.teldatro.framework.widgets.NoneScrollListView;

public class CruiseDetailAdapter$CruiseDetailViewHolder$$ViewBinder<T extends CruiseDetailAdapter.CruiseDetailViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each pair of lines first finds the required view by id, then casts it to the type of the
		// target field. A view of the wrong class in the layout therefore fails here, naming the
		// field, rather than later when the field is used.
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_item, "field 'mName'");
		target.mName = finder.castView(view, R.id.item_cruise_shop_detail_item, "field 'mName'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_rules, "field 'mRuleList'");
		target.mRuleList = finder.castView(view, R.id.item_cruise_shop_detail_rules, "field 'mRuleList'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_content, "field 'mContent'");
		target.mContent = finder.castView(view, R.id.item_cruise_shop_detail_content, "field 'mContent'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_photo_list, "field 'mPhotoList'");
		target.mPhotoList = finder.castView(view, R.id.item_cruise_shop_detail_photo_list, "field 'mPhotoList'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_photo_delete, "field 'mDeleteBtn'");
		target.mDeleteBtn = finder.castView(view, R.id.item_cruise_shop_detail_photo_delete, "field 'mDeleteBtn'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_score, "field 'mScore'");
		target.mScore = finder.castView(view, R.id.item_cruise_shop_detail_score, "field 'mScore'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_score_edit, "field 'mScoreEditBtn'");
		target.mScoreEditBtn = finder.castView(view, R.id.item_cruise_shop_detail_score_edit, "field 'mScoreEditBtn'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_photo, "field 'mPhoto'");
		target.mPhoto = finder.castView(view, R.id.item_cruise_shop_detail_photo, "field 'mPhoto'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_unfit, "field 'unfit'");
		target.unfit = finder.castView(view, R.id.item_cruise_shop_detail_unfit, "field 'unfit'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_negative, "field 'negative'");
		target.negative = finder.castView(view, R.id.item_cruise_shop_detail_negative, "field 'negative'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_positive, "field 'positive'");
		target.positive = finder.castView(view, R.id.item_cruise_shop_detail_positive, "field 'positive'");
		// The radio group is bound separately from its three buttons, so the adapter can both read
		// the group's checked id and attach click listeners to each button.
		view = finder.findRequiredView(source, R.id.item_cruise_shop_detail_group_btn, "field 'mRadioGroup'");
		target.mRadioGroup = finder.castView(view, R.id.item_cruise_shop_detail_group_btn, "field 'mRadioGroup'");
	}

	@Override
	public void unbind(T target) {
		// Clears each field that bind set, in the same order. After this call the holder must not
		// be used until it is bound again.
		target.mName = null;
		target.mRuleList = null;
		target.mContent = null;
		target.mPhotoList = null;
		target.mDeleteBtn = null;
		target.mScore = null;
		target.mScoreEditBtn = null;
		target.mPhoto = null;
		target.unfit = null;
		target.negative = null;
		target.positive = null;
		target.mRadioGroup = null;
	}
}
