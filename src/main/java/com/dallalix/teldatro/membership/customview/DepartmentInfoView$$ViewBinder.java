/*
 * Fills the six TextView fields of a DepartmentInfoView from child views matched by resource id,
 * and clears them again. ButterKnife.bind on the view finds this binder by its class name and
 * calls bind with the view as both target and source.
 */
package com.dallalix.teldatro.membership.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class DepartmentInfoView$$ViewBinder<T extends com.dallalix.teldatro.membership.customview.DepartmentInfoView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one id under source and stores it in the field. findRequiredView
   * throws, naming the quoted field, when the id is absent. castView throws the same way when the
   * view does not fit the field's type. A layout missing any of these six ids therefore cannot be
   * bound.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.membership_customer_attend_today_text, "field 'mCustomerToday'");
    target.mCustomerToday = finder.castView(view, R.id.membership_customer_attend_today_text, "field 'mCustomerToday'");
    view = finder.findRequiredView(source, R.id.membership_member_attend_today_text, "field 'mMemberToday'");
    target.mMemberToday = finder.castView(view, R.id.membership_member_attend_today_text, "field 'mMemberToday'");
    view = finder.findRequiredView(source, R.id.membership_sales_number_today_text, "field 'mSalesNumber'");
    target.mSalesNumber = finder.castView(view, R.id.membership_sales_number_today_text, "field 'mSalesNumber'");
    view = finder.findRequiredView(source, R.id.membership_sales_per_person_today_text, "field 'mSalesPerPerson'");
    target.mSalesPerPerson = finder.castView(view, R.id.membership_sales_per_person_today_text, "field 'mSalesPerPerson'");
    view = finder.findRequiredView(source, R.id.membership_total_sales_today_text, "field 'mTotalSalesToday'");
    target.mTotalSalesToday = finder.castView(view, R.id.membership_total_sales_today_text, "field 'mTotalSalesToday'");
    view = finder.findRequiredView(source, R.id.membership_total_member_sales_today_text, "field 'mMemberSalesToday'");
    target.mMemberSalesToday = finder.castView(view, R.id.membership_total_member_sales_today_text, "field 'mMemberSalesToday'");
  }

  /**
   * Nulls exactly the fields set in bind so the target stops holding its views. Keep this list in
   * step with bind when fields are added or removed.
   */
  @Override
  public void unbind(T target) {
    target.mCustomerToday = null;
    target.mMemberToday = null;
    target.mSalesNumber = null;
    target.mSalesPerPerson = null;
    target.mTotalSalesToday = null;
    target.mMemberSalesToday = null;
  }
}
