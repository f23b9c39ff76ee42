/*
 * Binds the bind dialog's tab bar, input field and submit button into the target's fields, and
 * sends submit clicks to onViewClicked. Each view is looked up as required, so a missing id or
 * wrong view type fails during bind with the quoted field description. unbind clears the same
 * three fields.
 */
package com.dallalix.teldatro.membership.customview;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class MemberShipBindDialog$$ViewBinder<T extends MemberShipBindDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_dialog_tablayout, "field 'bindDialogTablayout'");
    target.bindDialogTablayout = (TabLayout) finder.castView(view, R.id.bind_dialog_tablayout, "field 'bindDialogTablayout'");
    view = finder.findRequiredView(source, R.id.bind_information_text, "field 'bindInformationText'");
    target.bindInformationText = (EditText) finder.castView(view, R.id.bind_information_text, "field 'bindInformationText'");
    view = finder.findRequiredView(source, R.id.bind_dialog_submit, "field 'bindDialogSubmit' and method 'onViewClicked'");
    target.bindDialogSubmit = (ThemeColorActionProcessButton) finder.castView(view, R.id.bind_dialog_submit, "field 'bindDialogSubmit'");
    // ButterKnife's debouncing listener filters out rapid repeated clicks, so one tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set on the submit view stays
   * attached to it.
   */
  @Override public void unbind(T target) {
    target.bindDialogTablayout = null;
    target.bindInformationText = null;
    target.bindDialogSubmit = null;
  }
}
