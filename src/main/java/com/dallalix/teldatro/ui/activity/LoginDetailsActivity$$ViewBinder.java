/*
 * Binds the four view fields of LoginDetailsActivity after the superclass binder has bound the
 * inherited ones, and nulls them again on unbind. Each view is looked up by id as a required view
 * and then cast to the field's type.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity$$ViewBinder;
import com.teldatro.framework.widgets.XEditText;

public class LoginDetailsActivity$$ViewBinder<T extends LoginDetailsActivity> extends BaseRefreshMvpActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Inherited bindings run first. The quoted string names the field in the error ButterKnife
    // raises when a required view is missing.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.xedit_search, "field 'xedit'");
    target.xedit = finder.castView(view, R.id.xedit_search, "field 'xedit'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'tvRemind'");
    target.tvRemind = finder.castView(view, R.id.tv_remind, "field 'tvRemind'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recycleview'");
    target.recycleview = finder.castView(view, R.id.recycleview, "field 'recycleview'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields after unbind keeps the activity from holding views of a layout that is
    // being torn down.
    target.xedit = null;
    target.tvSearch = null;
    target.tvRemind = null;
    target.recycleview = null;
  }
}
