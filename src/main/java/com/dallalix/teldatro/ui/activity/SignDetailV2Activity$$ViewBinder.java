/*
 * Extends the base refresh screen's binder to attach the six views of SignDetailV2Activity. It
 * calls super first in both directions, so the base class fields are bound before and cleared
 * before these fields. Each view is a required lookup followed by a cast to the field's type. The
 * layout must therefore contain all six ids as well as whatever the base binder needs.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity$$ViewBinder;

/**
 * The bound T extends SignDetailV2Activity, which lets both the parent binder and this one write
 * their fields on the same target.
 */
public class SignDetailV2Activity$$ViewBinder<T extends SignDetailV2Activity> extends BaseRefreshMvpActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base bindings run first, so the inherited fields are already set before the subclass
        // fields are assigned.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.sign_detail_usericon, "field 'mUserIconIv'");
        target.mUserIconIv = finder.castView(view, R.id.sign_detail_usericon, "field 'mUserIconIv'");
        view = finder.findRequiredView(source, R.id.sign_detail_name, "field 'mUserNameTv'");
        target.mUserNameTv = finder.castView(view, R.id.sign_detail_name, "field 'mUserNameTv'");
        view = finder.findRequiredView(source, R.id.sign_detail_times, "field 'mUserTimesTv'");
        target.mUserTimesTv = finder.castView(view, R.id.sign_detail_times, "field 'mUserTimesTv'");
        view = finder.findRequiredView(source, R.id.sign_detail_sign_date, "field 'mSignDate'");
        target.mSignDate = finder.castView(view, R.id.sign_detail_sign_date, "field 'mSignDate'");
        view = finder.findRequiredView(source, R.id.tv_sel_month, "field 'tvSelMonth'");
        target.tvSelMonth = finder.castView(view, R.id.tv_sel_month, "field 'tvSelMonth'");
        view = finder.findRequiredView(source, R.id.recycleview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycleview, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // The parent's fields are cleared first, then the six fields bound here.
        super.unbind(target);

        target.mUserIconIv = null;
        target.mUserNameTv = null;
        target.mUserTimesTv = null;
        target.mSignDate = null;
        target.tvSelMonth = null;
        target.mRecyclerView = null;
    }
}
