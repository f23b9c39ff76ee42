/*
 * Binds the five views of the sign-detail screen to the fields of SignDetailActivity and clears
 * them again. bind looks up each id under source through the finder as a required view and casts
 * it to the field's declared type. unbind nulls the same five fields.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public class SignDetailActivity$$ViewBinder<T extends SignDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each view is found first and then cast into its field.
    View view;
    // A required lookup fails if the layout has no view with this id. The quoted field name is
    // only used in that failure message.
    view = finder.findRequiredView(source, R.id.sign_detail_usericon, "field 'mUserIconIv'");
    target.mUserIconIv = finder.castView(view, R.id.sign_detail_usericon, "field 'mUserIconIv'");
    view = finder.findRequiredView(source, R.id.sign_detail_name, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.sign_detail_name, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.sign_detail_times, "field 'mUserTimesTv'");
    target.mUserTimesTv = finder.castView(view, R.id.sign_detail_times, "field 'mUserTimesTv'");
    view = finder.findRequiredView(source, R.id.sign_detail_sign_date, "field 'mSignDate'");
    target.mSignDate = finder.castView(view, R.id.sign_detail_sign_date, "field 'mSignDate'");
    view = finder.findRequiredView(source, R.id.sign_detail_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.sign_detail_list, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the activity's view fields are null, so they must not be touched until bind
    // runs again.
    target.mUserIconIv = null;
    target.mUserNameTv = null;
    target.mUserTimesTv = null;
    target.mSignDate = null;
    target.mRecyclerView = null;
  }
}
