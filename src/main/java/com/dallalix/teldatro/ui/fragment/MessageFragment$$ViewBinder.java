/*
 * Connects the message screen's layout to its fragment. bind looks up seven views by id in the
 * given source and casts each one into the matching field of the target, and unbind sets those
 * same fields back to null. bind must run after the layout is inflated and before the fragment
 * uses the fields. After unbind the fields are null, which is why the fragment checks several of
 * them before touching them.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StupidHeaderLayout;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id stops binding with an error that quotes the field
   * name. Each view is cast to the field's declared type, so the layout must hold a matching
   * widget for each id.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.shop_header_layout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.fragment_message_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_message_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_message_notice_layout, "field 'noticeLayout'");
    target.noticeLayout = finder.castView(view, R.id.fragment_message_notice_layout, "field 'noticeLayout'");
    view = finder.findRequiredView(source, R.id.fragment_message_notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.fragment_message_notice, "field 'notice'");
    view = finder.findRequiredView(source, R.id.none_all_container, "field 'mNoneLayout'");
    target.mNoneLayout = finder.castView(view, R.id.none_all_container, "field 'mNoneLayout'");
    view = finder.findRequiredView(source, R.id.none_all_refresh_btn, "field 'mNoneBt'");
    target.mNoneBt = finder.castView(view, R.id.none_all_refresh_btn, "field 'mNoneBt'");
    view = finder.findRequiredView(source, R.id.fragment_message_none, "field 'mNoneTextView'");
    target.mNoneTextView = finder.castView(view, R.id.fragment_message_none, "field 'mNoneTextView'");
  }

  /**
   * Dropping the references lets the old views go once their hierarchy is gone.
   */
  @Override
  public void unbind(T target) {
    target.mHeaderLayout = null;
    target.mRecyclerView = null;
    target.noticeLayout = null;
    target.notice = null;
    target.mNoneLayout = null;
    target.mNoneBt = null;
    target.mNoneTextView = null;
  }
}
