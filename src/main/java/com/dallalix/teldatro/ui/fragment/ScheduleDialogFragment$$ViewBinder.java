/*
 * Each required view is looked up by its resource id and cast into the matching field of the
 * ScheduleDialogFragment. The date row and the confirm view also get debounced click listeners,
 * and both listeners forward to onViewClicked. The unbind half clears the same five fields, so the
 * fragment holds no views once its view is gone.
 */
package com.dallalix.teldatro.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class ScheduleDialogFragment$$ViewBinder<T extends com.dallalix.teldatro.ui.fragment.ScheduleDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    // The same view is stored in llDate and given the listener, so onViewClicked receives the row
    // itself and can switch on its id.
    view = finder.findRequiredView(source, R.id.ll_date, "field 'llDate' and method 'onViewClicked'");
    target.llDate = finder.castView(view, R.id.ll_date, "field 'llDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tj, "field 'tvTj'");
    target.tvTj = finder.castView(view, R.id.tv_tj, "field 'tvTj'");
    view = finder.findRequiredView(source, R.id.tv_paiban, "field 'tvPaiban'");
    target.tvPaiban = finder.castView(view, R.id.tv_paiban, "field 'tvPaiban'");
    // The confirm view shares onViewClicked with the date row, and the id of the clicked view
    // decides which branch runs.
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * unbind must clear every field that bind set; a field added to bind without a matching null
   * here keeps its view referenced.
   */
  @Override
  public void unbind(T target) {
    target.tvDate = null;
    target.llDate = null;
    target.tvTj = null;
    target.tvPaiban = null;
    target.tvConfirm = null;
  }
}
