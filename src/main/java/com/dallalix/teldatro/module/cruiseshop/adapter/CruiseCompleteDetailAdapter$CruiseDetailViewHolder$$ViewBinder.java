/*
 * Fills the seven view fields of the cruise detail view holder from a row's view tree, and clears
 * them again. bind finds each view by the id that the holder's @Bind annotation declares and casts
 * it to the field's type. unbind sets every one of those fields back to null so the holder no
 * longer refers to those views.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.widgets.NoneScrollGridView;
import com.teldatro.framework.widgets.NoneScrollListView;

public class CruiseCompleteDetailAdapter$CruiseDetailViewHolder$$ViewBinder<T extends CruiseCompleteDetailAdapter.CruiseDetailViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {

		View view;
		// findRequiredView fails with an error if the id is not in the source view, and the quoted
		// text names the field in that error. castView then gives the view as the field's declared
		// type.
		view = finder.findRequiredView(source, R.id.item_cruise_shop_complete_name, "field 'mName'");
		target.mName = finder.castView(view, R.id.item_cruise_shop_complete_name, "field 'mName'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_complete_status, "field 'mStatus'");
		target.mStatus = finder.castView(view, R.id.item_cruise_shop_complete_status, "field 'mStatus'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_complete_score, "field 'mScore'");
		target.mScore = finder.castView(view, R.id.item_cruise_shop_complete_score, "field 'mScore'");
		// The rules and photo fields hold the non-scrolling list and grid widgets, not TextViews,
		// so the same cast applies to each field's own declared type.
		view = finder.findRequiredView(source, R.id.item_cruise_shop_complete_rules, "field 'mRuleList'");
		target.mRuleList = finder.castView(view, R.id.item_cruise_shop_complete_rules, "field 'mRuleList'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_complete_photo_list, "field 'mPhotoList'");
		target.mPhotoList = finder.castView(view, R.id.item_cruise_shop_complete_photo_list, "field 'mPhotoList'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_complete_content, "field 'mContent'");
		target.mContent = finder.castView(view, R.id.item_cruise_shop_complete_content, "field 'mContent'");
		view = finder.findRequiredView(source, R.id.item_cruise_shop_complete_time, "field 'mTime'");
		target.mTime = finder.castView(view, R.id.item_cruise_shop_complete_time, "field 'mTime'");
	}

	@Override public void unbind(T target) {
		// Each field bound above is cleared here, so a field added to bind must also be nulled
		// here.
		target.mName = null;
		target.mStatus = null;
		target.mScore = null;
		target.mRuleList = null;
		target.mPhotoList = null;
		target.mContent = null;
		target.mTime = null;
	}
}
