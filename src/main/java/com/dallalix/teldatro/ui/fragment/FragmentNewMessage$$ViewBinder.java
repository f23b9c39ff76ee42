/*
 * ButterKnife binder that fills FragmentNewMessage's four view fields from a layout and clears
 * them on unbind. Because it sits in the fragment's package, it can assign the package-private
 * mTagShopRec.
 */
package com.dallalix.teldatro.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class FragmentNewMessage$$ViewBinder<T extends FragmentNewMessage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing id using the quoted field description, and castView then
    // converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.shop_header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.shop_header_layout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.newmessage_rootlayout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.newmessage_rootlayout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.newmessage_p2r_listview, "field 'mP2rLayout'");
    target.mP2rLayout = finder.castView(view, R.id.newmessage_p2r_listview, "field 'mP2rLayout'");
    view = finder.findRequiredView(source, R.id.newmessage_shop_list, "field 'mTagShopRec'");
    target.mTagShopRec = finder.castView(view, R.id.newmessage_shop_list, "field 'mTagShopRec'");
  }

  /**
   * Nulling the fields drops the references to the old views, so the fragment must be bound again
   * before it uses them.
   */
  @Override public void unbind(T target) {
    target.mHeaderLayout = null;
    target.mRootLayout = null;
    target.mP2rLayout = null;
    target.mTagShopRec = null;
  }
}
