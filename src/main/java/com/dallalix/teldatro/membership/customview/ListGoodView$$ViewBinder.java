/*
 * Links the four fields of a ListGoodView (an image, a name, a price and a quantity) to children
 * found by id, and clears them on unbind.
 */
package com.dallalix.teldatro.membership.customview;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class ListGoodView$$ViewBinder<T extends com.dallalix.teldatro.membership.customview.ListGoodView> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a child of the wrong type makes the finder throw, naming the quoted field. All
   * four ids must therefore be present in the inflated layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.membership_good_image, "field 'membershipGoodImage'");
    target.membershipGoodImage = finder.castView(view, R.id.membership_good_image, "field 'membershipGoodImage'");
    view = finder.findRequiredView(source, R.id.membership_good_name, "field 'membershipGoodName'");
    target.membershipGoodName = finder.castView(view, R.id.membership_good_name, "field 'membershipGoodName'");
    view = finder.findRequiredView(source, R.id.membership_good_price, "field 'membershipGoodPrice'");
    target.membershipGoodPrice = finder.castView(view, R.id.membership_good_price, "field 'membershipGoodPrice'");
    view = finder.findRequiredView(source, R.id.membership_good_quantity, "field 'membershipGoodQuantity'");
    target.membershipGoodQuantity = finder.castView(view, R.id.membership_good_quantity, "field 'membershipGoodQuantity'");
  }

  /**
   * Nulls the same four fields that bind assigns, releasing the child views.
   */
  @Override
  public void unbind(T target) {
    target.membershipGoodImage = null;
    target.membershipGoodName = null;
    target.membershipGoodPrice = null;
    target.membershipGoodQuantity = null;
  }
}
