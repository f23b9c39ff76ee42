/*
 * Finds the address editor, the default/custom radio group and the history button, casts each to
 * its field type, and assigns them to the activity. Each must be present in the layout or binding
 * fails. unbind nulls the three fields so the activity no longer holds the views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.widgets.XEditText;

public class ChangeServerActivity$$ViewBinder<T extends ChangeServerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_server_addr_edit, "field 'mAddrEdit'");
    target.mAddrEdit = finder.castView(view, R.id.change_server_addr_edit, "field 'mAddrEdit'");
    view = finder.findRequiredView(source, R.id.change_server_rg, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.change_server_rg, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.change_server_history, "field 'mChangeServerHistoryBtn'");
    target.mChangeServerHistoryBtn = finder.castView(view, R.id.change_server_history, "field 'mChangeServerHistoryBtn'");
  }

  /**
   * The activity checks mAddrEdit for null before use, which matters once these are cleared.
   */
  @Override public void unbind(T target) {
    target.mAddrEdit = null;
    target.mRadioGroup = null;
    target.mChangeServerHistoryBtn = null;
  }
}
