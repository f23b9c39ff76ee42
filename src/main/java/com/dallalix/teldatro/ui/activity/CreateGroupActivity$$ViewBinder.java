/*
 * Binds three views of CreateGroupActivity for ButterKnife: bind looks up each required view by
 * id, casts it to the field's type and assigns it to the target's package-visible field, while
 * unbind sets those same fields back to null. A lookup fails if any of the three ids is absent
 * from the source.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class CreateGroupActivity$$ViewBinder<T extends CreateGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.create_group_actionbar, "field 'createGroupActionbar'");
    target.createGroupActionbar = finder.castView(view, R.id.create_group_actionbar, "field 'createGroupActionbar'");
    view = finder.findRequiredView(source, R.id.input_group_name, "field 'inputGroupName'");
    target.inputGroupName = finder.castView(view, R.id.input_group_name, "field 'inputGroupName'");
    view = finder.findRequiredView(source, R.id.btn_add_group_member, "field 'btnAddGroupMember'");
    target.btnAddGroupMember = finder.castView(view, R.id.btn_add_group_member, "field 'btnAddGroupMember'");
  }

  @Override
  public void unbind(T target) {
    target.createGroupActionbar = null;
    target.inputGroupName = null;
    target.btnAddGroupMember = null;
  }
}
