/*
 * Binds the gallery activity's pull-to-refresh grid and its state view from the layout into the
 * activity's fields, and clears both fields again on unbind.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

public class MemberShipGalleryActivity$$ViewBinder<T extends MemberShipGalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout; the quoted field name only appears
    // in that error message.
    view = finder.findRequiredView(source, R.id.membership_gallery_view, "field 'pullToRefreshRecycleView'");
    target.pullToRefreshRecycleView = finder.castView(view, R.id.membership_gallery_view, "field 'pullToRefreshRecycleView'");
    view = finder.findRequiredView(source, R.id.membership_gallery_stateview, "field 'mListStateview'");
    target.mListStateview = finder.castView(view, R.id.membership_gallery_stateview, "field 'mListStateview'");
  }

  @Override
  public void unbind(T target) {
    // Once these are null, the activity's mListStateview null checks in onHandleMessage skip any
    // late list updates.
    target.pullToRefreshRecycleView = null;
    target.mListStateview = null;
  }
}
