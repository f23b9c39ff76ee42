/*
 * Binds the chat screen's three annotated view fields: each id is looked up in the source with
 * findRequiredView, cast to the field's type and stored on the target, and unbind clears them
 * again.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.ChatInput;
import com.dallalix.teldatro.widgets.TemplateTitle;

public class ChatActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.chat_title, "field 'chatTitle'");
    target.chatTitle = (TemplateTitle) finder.castView(view, R.id.chat_title, "field 'chatTitle'");
    view = (View) finder.findRequiredView(source, R.id.input_panel, "field 'input'");
    target.input = (ChatInput) finder.castView(view, R.id.input_panel, "field 'input'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list, "field 'listView'");
  }

  /**
   * Nulls the same three fields that bind set, so the target keeps no reference to the bound views
   * after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.chatTitle = null;
    target.input = null;
    target.listView = null;
  }
}
