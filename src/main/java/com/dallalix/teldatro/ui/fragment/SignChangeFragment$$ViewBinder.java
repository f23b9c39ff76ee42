/*
 * Binds the view fields of a SignChangeFragment to the views in its layout and clears them again.
 * In bind, each field goes through the same two steps: the Finder looks up the view by its layout
 * id as a required view, then casts it to the field's declared type and assigns it. The quoted
 * text names the field, so any lookup or cast error can point at the field that failed. unbind
 * sets the same twenty fields back to null, so the fragment stops holding on to views from a
 * layout that has been torn down.
 */
package com.dallalix.teldatro.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

/**
 * The type parameter is bounded by SignChangeFragment, so this one binder also serves any
 * subclass. It writes straight into the fragment's package-visible fields, which is why the binder
 * has to sit in the same package as the fragment.
 */
public class SignChangeFragment$$ViewBinder<T extends com.dallalix.teldatro.ui.fragment.SignChangeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The local view is reused for every pair of calls; only the cast result is stored, so each
    // field holds its own view.
    view = finder.findRequiredView(source, R.id.ll_schedule_detail, "field 'llScheduleDetail'");
    target.llScheduleDetail = finder.castView(view, R.id.ll_schedule_detail, "field 'llScheduleDetail'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_date, "field 'mDateTv'");
    target.mDateTv = finder.castView(view, R.id.activity_sign_change_date, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.sign_change_name_nearby, "field 'mShopName'");
    target.mShopName = finder.castView(view, R.id.sign_change_name_nearby, "field 'mShopName'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_already, "field 'mAlready'");
    target.mAlready = finder.castView(view, R.id.activity_sign_change_already, "field 'mAlready'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_wave, "field 'mWaveViewButton'");
    target.mWaveViewButton = finder.castView(view, R.id.activity_sign_change_wave, "field 'mWaveViewButton'");
    view = finder.findRequiredView(source, R.id.sign_change_layout, "field 'mInputLayout'");
    target.mInputLayout = finder.castView(view, R.id.sign_change_layout, "field 'mInputLayout'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_icon, "field 'mIconIv'");
    target.mIconIv = finder.castView(view, R.id.activity_sign_change_icon, "field 'mIconIv'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_name, "field 'mUserTv'");
    target.mUserTv = finder.castView(view, R.id.activity_sign_change_name, "field 'mUserTv'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_sanpshot_photo, "field 'mSanpshotPhoto'");
    target.mSanpshotPhoto = finder.castView(view, R.id.activity_sign_change_sanpshot_photo, "field 'mSanpshotPhoto'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_sanpshot, "field 'mSanpshot'");
    target.mSanpshot = finder.castView(view, R.id.activity_sign_change_sanpshot, "field 'mSanpshot'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_edit, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.activity_sign_change_edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_signtime, "field 'mSigntime'");
    target.mSigntime = finder.castView(view, R.id.activity_sign_change_signtime, "field 'mSigntime'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_map_layout, "field 'mMapLayout'");
    target.mMapLayout = finder.castView(view, R.id.activity_sign_change_map_layout, "field 'mMapLayout'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_signtime_layout, "field 'mSigntimeLayout'");
    target.mSigntimeLayout = finder.castView(view, R.id.activity_sign_change_signtime_layout, "field 'mSigntimeLayout'");
    // The map view must be bound here before the fragment calls its onCreate, because that call is
    // made on this field right after binding.
    view = finder.findRequiredView(source, R.id.activity_sign_change_mapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.activity_sign_change_mapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_location, "field 'activitySignChangeLocation'");
    target.activitySignChangeLocation = finder.castView(view, R.id.activity_sign_change_location, "field 'activitySignChangeLocation'");
    view = finder.findRequiredView(source, R.id.tv_sign_title, "field 'tvSignTitle'");
    target.tvSignTitle = finder.castView(view, R.id.tv_sign_title, "field 'tvSignTitle'");
    view = finder.findRequiredView(source, R.id.tv_sign_time, "field 'tvSignTime'");
    target.tvSignTime = finder.castView(view, R.id.tv_sign_time, "field 'tvSignTime'");
    view = finder.findRequiredView(source, R.id.rl_sign, "field 'rlSign'");
    target.rlSign = finder.castView(view, R.id.rl_sign, "field 'rlSign'");
    view = finder.findRequiredView(source, R.id.sign_change_questions, "field 'mQuestionBtn'");
    // A new bound field needs a matching pair of lines here and a matching null assignment in
    // unbind, otherwise the fragment keeps a stale view reference.
    target.mQuestionBtn = finder.castView(view, R.id.sign_change_questions, "field 'mQuestionBtn'");
  }

  @Override
  public void unbind(T target) {
    target.llScheduleDetail = null;
    target.mDateTv = null;
    target.mShopName = null;
    target.mAlready = null;
    target.mWaveViewButton = null;
    target.mInputLayout = null;
    target.mIconIv = null;
    target.mUserTv = null;
    target.mSanpshotPhoto = null;
    target.mSanpshot = null;
    target.mEdit = null;
    target.mSigntime = null;
    target.mMapLayout = null;
    target.mSigntimeLayout = null;
    target.mMapView = null;
    target.activitySignChangeLocation = null;
    target.tvSignTitle = null;
    target.tvSignTime = null;
    target.rlSign = null;
    target.mQuestionBtn = null;
  }
}
