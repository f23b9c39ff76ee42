/*
 * Binds the activity's views by ID: each one is looked up as a required view and then cast to the
 * type of its field. unbind clears those same fields.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class WebViewWithToolbarActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.WebViewWithToolbarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes a description of the field, such as "field 'webView'", so that a
    // failed lookup or cast can name the field involved.
    view = (View) finder.findRequiredView(source, R.id.web_pro_webview, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.web_pro_webview, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.web_pro_stateview, "field 'mStateView'");
    target.mStateView = (StateView) finder.castView(view, R.id.web_pro_stateview, "field 'mStateView'");
    view = (View) finder.findRequiredView(source, R.id.web_pro_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.web_pro_progress, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls exactly the three fields that bind assigns.
    target.webView = null;
    target.mStateView = null;
    target.mProgressBar = null;
  }
}
