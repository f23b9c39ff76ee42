/*
 * Looks up the tag name and member count text views inside one tag row and stores them in a row
 * holder. The holder's constructor triggers this binding through ButterKnife.bind.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class MemberShipTagManageActivity$TagManageAdapter$ViewHolder$$ViewBinder<T extends MemberShipTagManageActivity.TagManageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.membership_tag_item_tagname, "field 'mTagName'");
    target.mTagName = finder.castView(view, R.id.membership_tag_item_tagname, "field 'mTagName'");
    view = finder.findRequiredView(source, R.id.membership_tag_item_vipnum, "field 'mVipNum'");
    target.mVipNum = finder.castView(view, R.id.membership_tag_item_vipnum, "field 'mVipNum'");
  }

  /**
   * Clears both text fields so the holder no longer keeps the row's views.
   */
  @Override
  public void unbind(T target) {
    target.mTagName = null;
    target.mVipNum = null;
  }
}
