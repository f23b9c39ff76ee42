/*
 * Binds a template row holder's single name TextView by resource id, and unbind clears it to null.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class TemplateAdapter$TemplateViewHolder$$ViewBinder<T extends TemplateAdapter.TemplateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_cruise_template_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_cruise_template_name, "field 'mName'");
  }

  @Override
  public void unbind(T target) {
    target.mName = null;
  }
}
