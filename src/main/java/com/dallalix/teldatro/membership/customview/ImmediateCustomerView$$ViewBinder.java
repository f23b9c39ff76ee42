/*
 * Links the ten view fields of an ImmediateCustomerView to children found by resource id, and
 * clears them on unbind. The fields are five layout containers, four text fields and one image
 * view. ButterKnife.bind on the view locates this binder and passes the view as both target and
 * source.
 */
package com.dallalix.teldatro.membership.customview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;

public class ImmediateCustomerView$$ViewBinder<T extends com.dallalix.teldatro.membership.customview.ImmediateCustomerView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. A missing id makes findRequiredView throw with the quoted field name.
   * A child of the wrong type makes castView throw, because it converts to each field's declared
   * type: LinearLayout, TextView or SimpleDraweeView. Every id, including the non-member layout
   * and the image, must therefore exist in the inflated layout even when the view will not show
   * it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.membership_name_layout, "field 'mNameLayout'");
    target.mNameLayout = finder.castView(view, R.id.membership_name_layout, "field 'mNameLayout'");
    view = finder.findRequiredView(source, R.id.membership_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.membership_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.membership_level_layout, "field 'mLevelLayout'");
    target.mLevelLayout = finder.castView(view, R.id.membership_level_layout, "field 'mLevelLayout'");
    view = finder.findRequiredView(source, R.id.membership_level, "field 'mLevel'");
    target.mLevel = finder.castView(view, R.id.membership_level, "field 'mLevel'");
    view = finder.findRequiredView(source, R.id.membership_last_time_layout, "field 'mLastTimeLayout'");
    target.mLastTimeLayout = finder.castView(view, R.id.membership_last_time_layout, "field 'mLastTimeLayout'");
    view = finder.findRequiredView(source, R.id.membership_last_time, "field 'mLastTime'");
    target.mLastTime = finder.castView(view, R.id.membership_last_time, "field 'mLastTime'");
    view = finder.findRequiredView(source, R.id.membership_last_consume_layout, "field 'mLastConsumeLayout'");
    target.mLastConsumeLayout = finder.castView(view, R.id.membership_last_consume_layout, "field 'mLastConsumeLayout'");
    view = finder.findRequiredView(source, R.id.membership_last_consume, "field 'mLastConsume'");
    target.mLastConsume = finder.castView(view, R.id.membership_last_consume, "field 'mLastConsume'");
    view = finder.findRequiredView(source, R.id.membership_non_member_layout, "field 'mNonMemberLayout'");
    target.mNonMemberLayout = finder.castView(view, R.id.membership_non_member_layout, "field 'mNonMemberLayout'");
    view = finder.findRequiredView(source, R.id.membership_immediate_customer_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.membership_immediate_customer_image, "field 'mImage'");
  }

  /**
   * Nulls the same ten fields bind assigned, so the target no longer references its child views.
   * This list must mirror bind.
   */
  @Override
  public void unbind(T target) {
    target.mNameLayout = null;
    target.mName = null;
    target.mLevelLayout = null;
    target.mLevel = null;
    target.mLastTimeLayout = null;
    target.mLastTime = null;
    target.mLastConsumeLayout = null;
    target.mLastConsume = null;
    target.mNonMemberLayout = null;
    target.mImage = null;
  }
}
