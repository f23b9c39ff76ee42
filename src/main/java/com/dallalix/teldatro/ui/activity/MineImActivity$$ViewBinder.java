/*
 * Connects the @Bind fields of MineImActivity to views in the inflated layout. bind looks up each
 * of the 15 view ids in the source and assigns the result to its field. unbind sets the same 15
 * fields back to null. The fields are package-private, so this binder in the same package can
 * write them directly.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

/**
 * The generic bound lets this binder serve MineImActivity or any subclass of it.
 */
public class MineImActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.MineImActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error that quotes the field description if an id is absent,
    // so the layout must contain all 15 ids; castView then converts each view to its field's
    // declared type.
    View view;
    view = finder.findRequiredView(source, R.id.mine_name, "field 'mineName'");
    target.mineName = finder.castView(view, R.id.mine_name, "field 'mineName'");
    view = finder.findRequiredView(source, R.id.mine_email, "field 'mineEmail'");
    target.mineEmail = finder.castView(view, R.id.mine_email, "field 'mineEmail'");
    view = finder.findRequiredView(source, R.id.mine_desc, "field 'mineDesc'");
    target.mineDesc = finder.castView(view, R.id.mine_desc, "field 'mineDesc'");
    view = finder.findRequiredView(source, R.id.ll_my_info, "field 'llMyInfo'");
    target.llMyInfo = finder.castView(view, R.id.ll_my_info, "field 'llMyInfo'");
    view = finder.findRequiredView(source, R.id.ll_score, "field 'llScore'");
    target.llScore = finder.castView(view, R.id.ll_score, "field 'llScore'");
    view = finder.findRequiredView(source, R.id.tv_other_name, "field 'tvOtherName'");
    target.tvOtherName = finder.castView(view, R.id.tv_other_name, "field 'tvOtherName'");
    view = finder.findRequiredView(source, R.id.tv_other_time, "field 'tvOtherTime'");
    target.tvOtherTime = finder.castView(view, R.id.tv_other_time, "field 'tvOtherTime'");
    view = finder.findRequiredView(source, R.id.tv_other_content, "field 'tvOtherContent'");
    target.tvOtherContent = finder.castView(view, R.id.tv_other_content, "field 'tvOtherContent'");
    view = finder.findRequiredView(source, R.id.ll_other_work_cycle, "field 'llOtherWorkCycle'");
    target.llOtherWorkCycle = finder.castView(view, R.id.ll_other_work_cycle, "field 'llOtherWorkCycle'");
    view = finder.findRequiredView(source, R.id.btn_send_msg, "field 'btnSendMsg'");
    target.btnSendMsg = finder.castView(view, R.id.btn_send_msg, "field 'btnSendMsg'");
    view = finder.findRequiredView(source, R.id.ctv_avatar_no_icon, "field 'ctvAvatarNoIcon'");
    target.ctvAvatarNoIcon = finder.castView(view, R.id.ctv_avatar_no_icon, "field 'ctvAvatarNoIcon'");
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar'");
    target.civAvatar = finder.castView(view, R.id.civ_avatar, "field 'civAvatar'");
    view = finder.findRequiredView(source, R.id.item_icon, "field 'itemIcon'");
    target.itemIcon = finder.castView(view, R.id.item_icon, "field 'itemIcon'");
    view = finder.findRequiredView(source, R.id.tv_mine_phone, "field 'tvMinePhone'");
    target.tvMinePhone = finder.castView(view, R.id.tv_mine_phone, "field 'tvMinePhone'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
  }

  /**
   * Drops every reference that bind set, so the activity no longer holds its views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mineName = null;
    target.mineEmail = null;
    target.mineDesc = null;
    target.llMyInfo = null;
    target.llScore = null;
    target.tvOtherName = null;
    target.tvOtherTime = null;
    target.tvOtherContent = null;
    target.llOtherWorkCycle = null;
    target.btnSendMsg = null;
    target.ctvAvatarNoIcon = null;
    target.civAvatar = null;
    target.itemIcon = null;
    target.tvMinePhone = null;
    target.tvScore = null;
  }
}
