package com.dallalix.teldatro.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment$$ViewBinder;

/**
 * Binds FragmentConversation's fields after the base class binds its own. Every id is required, so
 * a layout missing any of them fails at bind time.
 */
public class FragmentConversation$$ViewBinder<T extends FragmentConversation> extends BaseRefreshMvpFragment$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_left_image_btn, "field 'toolbarLeftImageBtn'");
    target.toolbarLeftImageBtn = finder.castView(view, R.id.toolbar_left_image_btn, "field 'toolbarLeftImageBtn'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_right_image_btn, "field 'toolbarRightImageBtn'");
    target.toolbarRightImageBtn = finder.castView(view, R.id.toolbar_right_image_btn, "field 'toolbarRightImageBtn'");
    view = (View) finder.findRequiredView(source, R.id.stateview, "field 'stateview'");
    target.stateview = finder.castView(view, R.id.stateview, "field 'stateview'");
    view = (View) finder.findRequiredView(source, R.id.recycleview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycleview, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.fragment_message_notice_layout, "field 'noticeLayout'");
    target.noticeLayout = finder.castView(view, R.id.fragment_message_notice_layout, "field 'noticeLayout'");
    view = (View) finder.findRequiredView(source, R.id.fragment_message_notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.fragment_message_notice, "field 'notice'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.toolbarLeftImageBtn = null;
    target.toolbarRightImageBtn = null;
    target.stateview = null;
    target.mRecyclerView = null;
    target.noticeLayout = null;
    target.notice = null;
  }
}
