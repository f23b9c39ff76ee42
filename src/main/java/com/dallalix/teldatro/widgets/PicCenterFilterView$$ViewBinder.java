/*
 * Connects the filter popup's two buttons and four text views to the fields of a
 * PicCenterFilterView. bind looks up each view by id in source, casts it to the field's type and
 * stores it on the target. unbind sets the same six fields back to null so the target no longer
 * holds the views.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class PicCenterFilterView$$ViewBinder<T extends PicCenterFilterView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is missing from
   * source, so every one of these ids must exist in the bound layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'btnReset'");
      target.btnReset = finder.castView(view, R.id.btn_reset, "field 'btnReset'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
      target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view = finder.findRequiredView(source, R.id.tv_organization, "field 'tvOrganization'");
      target.tvOrganization = finder.castView(view, R.id.tv_organization, "field 'tvOrganization'");
    view = finder.findRequiredView(source, R.id.tv_scene, "field 'tvScene'");
      target.tvScene = finder.castView(view, R.id.tv_scene, "field 'tvScene'");
    view = finder.findRequiredView(source, R.id.tv_data_start, "field 'tvDataStart'");
      target.tvDataStart = finder.castView(view, R.id.tv_data_start, "field 'tvDataStart'");
    view = finder.findRequiredView(source, R.id.tv_data_end, "field 'tvDataEnd'");
      target.tvDataEnd = finder.castView(view, R.id.tv_data_end, "field 'tvDataEnd'");
  }

  @Override public void unbind(T target) {
        target.btnReset = null;
        target.btnCommit = null;
        target.tvOrganization = null;
        target.tvScene = null;
        target.tvDataStart = null;
        target.tvDataEnd = null;
  }
}
