/*
 * ButterKnife binder for ManagerHolder. It fills the name text, switch, icon and header title from
 * their layout ids when the holder calls ButterKnife.bind. findRequiredView fails, naming the
 * field, if any of the four ids is missing, so the item layout must contain all of them.
 */
package com.dallalix.teldatro.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class ManagerSubscribeAdapter$ManagerHolder$$ViewBinder<T extends ManagerSubscribeAdapter.ManagerHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.manager_item_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.manager_item_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.manager_item_switch, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.manager_item_switch, "field 'mSwitch'");
    view = finder.findRequiredView(source, R.id.manager_item_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.manager_item_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.manager_item_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.manager_item_title, "field 'mTitle'");
  }

  @Override
  public void unbind(T target) {
    // Drops every view reference so that the holder no longer points at the inflated views.
    target.mName = null;
    target.mSwitch = null;
    target.mIcon = null;
    target.mTitle = null;
  }
}
