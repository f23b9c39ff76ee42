/*
 * Finds the edit-mode title and header and the read-mode header and title inside the source by id,
 * then casts and assigns each one to the matching field of the header. A missing id makes
 * findRequiredView fail. unbind clears all four references so the header drops its view links.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleModuleHeader$$ViewBinder<T extends WorkCircleModuleHeader> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.handover_subitem_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.handover_subitem_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.handover_create_subitem_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.handover_create_subitem_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.handover_detail_subitem_header, "field 'mHeaderRead'");
    target.mHeaderRead = finder.castView(view, R.id.handover_detail_subitem_header, "field 'mHeaderRead'");
    view = finder.findRequiredView(source, R.id.handover_detail_subitem_title, "field 'mTitleRead'");
    target.mTitleRead = finder.castView(view, R.id.handover_detail_subitem_title, "field 'mTitleRead'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mHeader = null;
    target.mHeaderRead = null;
    target.mTitleRead = null;
  }
}
