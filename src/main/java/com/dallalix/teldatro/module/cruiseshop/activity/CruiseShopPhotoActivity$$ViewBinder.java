/*
 * Looks up four views by resource id in the given source and assigns them to the activity's
 * fields, then clears those fields again on unbind; bind must run before the activity touches any
 * of them.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class CruiseShopPhotoActivity$$ViewBinder<T extends CruiseShopPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when a required view is missing, so a
    // wrong layout fails here at bind time.
    view = finder.findRequiredView(source, R.id.cruise_shop_photo_lb, "field 'mAddBtn'");
    target.mAddBtn = finder.castView(view, R.id.cruise_shop_photo_lb, "field 'mAddBtn'");
    view = finder.findRequiredView(source, R.id.cruise_shop_photo_gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.cruise_shop_photo_gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.cruise_shop_photo_et, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.cruise_shop_photo_et, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.cruise_shop_photo_et_num, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.cruise_shop_photo_et_num, "field 'mNum'");
  }

  @Override
  public void unbind(T target) {
    target.mAddBtn = null;
    target.gridView = null;
    target.mEditText = null;
    target.mNum = null;
  }
}
