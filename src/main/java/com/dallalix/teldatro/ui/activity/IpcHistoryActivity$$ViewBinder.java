/*
 * Connects the history list screen's fields to its layout views. bind first lets the parent binder
 * fill the inherited fields, then looks up five views by id and casts each one to its field's
 * type. unbind clears the same five fields after the parent has cleared its own.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity$$ViewBinder;
import com.teldatro.framework.widgets.XEditText;

public class IpcHistoryActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.IpcHistoryActivity> extends BaseRefreshMvpActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each lookup is required: ButterKnife raises an error naming the quoted field if source has
    // no view with that id, and castView does the same if the view is of another type, so a layout
    // change fails when the screen is bound.
    view = (View) finder.findRequiredView(source, R.id.ib_title_backs, "field 'ibTitleBacks'");
    target.ibTitleBacks = (ImageButton) finder.castView(view, R.id.ib_title_backs, "field 'ibTitleBacks'");
    view = (View) finder.findRequiredView(source, R.id.ll_ipc_search, "field 'llIpcSearch'");
    target.llIpcSearch = (LinearLayout) finder.castView(view, R.id.ll_ipc_search, "field 'llIpcSearch'");
    view = (View) finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = (RecyclerView) finder.castView(view, R.id.recycleview, "field 'recycleview'");
    view = (View) finder.findRequiredView(source, R.id.xedit_title_search, "field 'xedit'");
    target.xedit = (XEditText) finder.castView(view, R.id.xedit_title_search, "field 'xedit'");
    view = (View) finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = (TextView) finder.castView(view, R.id.tv_search, "field 'tvSearch'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.ibTitleBacks = null;
    target.llIpcSearch = null;
    target.recycleview = null;
    target.xedit = null;
    target.tvSearch = null;
  }
}
