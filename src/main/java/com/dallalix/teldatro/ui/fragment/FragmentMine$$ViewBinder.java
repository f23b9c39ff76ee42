/*
 * Wires the views of a FragmentMine instance to its annotated fields and its click handler. bind
 * looks up each view by resource id in the given source, casts it to the field's declared type and
 * stores it on the target. The target's fields are therefore usable only between bind and unbind.
 * The logout button and the go-to-login button also get a listener that forwards to the target's
 * onViewClicked, where the view id chooses the action. unbind clears every field that bind set, so
 * the fragment no longer holds those views.
 */
package com.dallalix.teldatro.ui.fragment;

import android.view.View;

import com.dallalix.teldatro.R;

public class FragmentMine$$ViewBinder<T extends com.dallalix.teldatro.ui.fragment.FragmentMine> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched. Each findRequiredView fails with an error naming
   * the quoted field when its id is absent, so every id here must exist in the layout that source
   * was inflated from.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_mine_top, "field 'llMineTop'");
    target.llMineTop = finder.castView(view, R.id.ll_mine_top, "field 'llMineTop'");
    view = finder.findRequiredView(source, R.id.shop_header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.shop_header_layout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.mine_user_avatar, "field 'mUserAvatar'");
    target.mUserAvatar = finder.castView(view, R.id.mine_user_avatar, "field 'mUserAvatar'");
    // The description names both the field and the click method, because this one view serves
    // both.
    view = finder.findRequiredView(source, R.id.mine_btn_logout, "field 'mBtnLogout' and method 'onViewClicked'");
    target.mBtnLogout = finder.castView(view, R.id.mine_btn_logout, "field 'mBtnLogout'");
    // Butter Knife's debouncing listener collapses rapid repeat clicks before it calls doClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed on so that onViewClicked can switch on its id. target is
          // final so that the anonymous class can capture it.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.mine_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.mine_email, "field 'mUserEmail'");
    target.mUserEmail = finder.castView(view, R.id.mine_email, "field 'mUserEmail'");
    view = finder.findRequiredView(source, R.id.mine_desc, "field 'mUserDesc'");
    target.mUserDesc = finder.castView(view, R.id.mine_desc, "field 'mUserDesc'");
    view = finder.findRequiredView(source, R.id.mine_company, "field 'mUserCompany'");
    target.mUserCompany = finder.castView(view, R.id.mine_company, "field 'mUserCompany'");
    view = finder.findRequiredView(source, R.id.mine_favor_shop_count, "field 'mFavorShopCount'");
    target.mFavorShopCount = finder.castView(view, R.id.mine_favor_shop_count, "field 'mFavorShopCount'");
    view = finder.findRequiredView(source, R.id.mine_favor_video_count, "field 'mFavorVideoCount'");
    target.mFavorVideoCount = finder.castView(view, R.id.mine_favor_video_count, "field 'mFavorVideoCount'");
    view = finder.findRequiredView(source, R.id.mine_total_shop_count, "field 'mTotalShopCount'");
    target.mTotalShopCount = finder.castView(view, R.id.mine_total_shop_count, "field 'mTotalShopCount'");
    view = finder.findRequiredView(source, R.id.mine_settingview_top, "field 'mSettingViewTop'");
    target.mSettingViewTop = finder.castView(view, R.id.mine_settingview_top, "field 'mSettingViewTop'");
    view = finder.findRequiredView(source, R.id.mine_settingview_middle, "field 'mSettingViewMiddle'");
    target.mSettingViewMiddle = finder.castView(view, R.id.mine_settingview_middle, "field 'mSettingViewMiddle'");
    view = finder.findRequiredView(source, R.id.mine_settingview_bottom, "field 'mSettingViewBottom'");
    target.mSettingViewBottom = finder.castView(view, R.id.mine_settingview_bottom, "field 'mSettingViewBottom'");
    view = finder.findRequiredView(source, R.id.mine_settingview_manage, "field 'mPrivilegeManage'");
    target.mPrivilegeManage = finder.castView(view, R.id.mine_settingview_manage, "field 'mPrivilegeManage'");
    view = finder.findRequiredView(source, R.id.mine_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.mine_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.none_login_container, "field 'mNoneLoginContainer'");
    target.mNoneLoginContainer = finder.castView(view, R.id.none_login_container, "field 'mNoneLoginContainer'");
    // This follows the same pattern as the logout button: a field assignment plus a click listener
    // that forwards to onViewClicked.
    view = finder.findRequiredView(source, R.id.none_login_go_btn, "field 'mGoLoginBtn' and method 'onViewClicked'");
    target.mGoLoginBtn = finder.castView(view, R.id.none_login_go_btn, "field 'mGoLoginBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_mine_root, "field 'mRootViewRl'");
    target.mRootViewRl = finder.castView(view, R.id.fragment_mine_root, "field 'mRootViewRl'");
  }

  /**
   * Sets to null exactly the 19 fields assigned in bind, in the same order. A field added to bind
   * needs a matching line here, or the fragment keeps a reference to its old view.
   */
  @Override public void unbind(T target) {
    target.llMineTop = null;
    target.mHeaderLayout = null;
    target.mUserAvatar = null;
    target.mBtnLogout = null;
    target.mUserName = null;
    target.mUserEmail = null;
    target.mUserDesc = null;
    target.mUserCompany = null;
    target.mFavorShopCount = null;
    target.mFavorVideoCount = null;
    target.mTotalShopCount = null;
    target.mSettingViewTop = null;
    target.mSettingViewMiddle = null;
    target.mSettingViewBottom = null;
    target.mPrivilegeManage = null;
    target.mContainer = null;
    target.mNoneLoginContainer = null;
    target.mGoLoginBtn = null;
    target.mRootViewRl = null;
  }
}
