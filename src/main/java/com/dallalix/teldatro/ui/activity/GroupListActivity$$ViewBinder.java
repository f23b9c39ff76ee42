/*
 * Looks up the title widget and the list view by id in the source view tree and assigns them to
 * GroupListActivity's fields, failing if either view is missing; unbind clears both fields.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.TemplateTitle;

public class GroupListActivity$$ViewBinder<T extends GroupListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.groupListTitle, "field 'groupListTitle'");
    target.groupListTitle = finder.castView(view, R.id.groupListTitle, "field 'groupListTitle'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
  }

  /**
   * Both fields are set back to null so the activity no longer holds the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.groupListTitle = null;
    target.listView = null;
  }
}
