/*
 * Wires the views of a ShopFragment layout into the fragment's fields and later releases them.
 * bind looks up each required view by resource id in the given source through the ButterKnife
 * Finder, casts it to the field's type and assigns it. unbind nulls the same ten fields so the
 * fragment keeps no view references once its view is gone. bind must run before the fragment
 * touches any of these fields, and unbind only after it has stopped using them.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.StupidHeaderLayout;
import com.dallalix.teldatro.widgets.WaveSideBar;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout; mTopView is a plain View, so no castView step is needed.
        target.mTopView = ((View)finder.findRequiredView(source, R.id.shop_header_none, "field 'mTopView'"));
        // The remaining lookups wrap the found view in castView, which checks it against the
        // field's declared type and reports the id and field name on a mismatch.
        target.mHeaderLayout = ((StupidHeaderLayout)finder.castView((View)finder.findRequiredView(source, R.id.shop_header_layout, "field 'mHeaderLayout'"), R.id.shop_header_layout, "field 'mHeaderLayout'"));
        target.mSearchBtn = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragment_shop_list_search_btn, "field 'mSearchBtn'"), R.id.fragment_shop_list_search_btn, "field 'mSearchBtn'"));
        target.mRecyclerView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.fragment_shop_list, "field 'mRecyclerView'"), R.id.fragment_shop_list, "field 'mRecyclerView'"));
        target.mSideBar = ((WaveSideBar)finder.castView((View)finder.findRequiredView(source, R.id.fragment_shop_list_side_bar, "field 'mSideBar'"), R.id.fragment_shop_list_side_bar, "field 'mSideBar'"));
        target.mStateView = ((StateView)finder.castView((View)finder.findRequiredView(source, R.id.fragment_shop_list_stateview, "field 'mStateView'"), R.id.fragment_shop_list_stateview, "field 'mStateView'"));
        target.mNoneLoginContainer = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.none_login_container, "field 'mNoneLoginContainer'"), R.id.none_login_container, "field 'mNoneLoginContainer'"));
        target.mGoLoginBtn = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.none_login_go_btn, "field 'mGoLoginBtn'"), R.id.none_login_go_btn, "field 'mGoLoginBtn'"));
        target.orgLayout = ((AppCompatTextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_org, "field 'orgLayout'"), R.id.tv_org, "field 'orgLayout'"));
        target.labelLayout = ((AppCompatTextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_tag, "field 'labelLayout'"), R.id.tv_tag, "field 'labelLayout'"));
    }

    @Override
    public void unbind(T target) {
        // Clearing mirrors bind one to one, so any field added to bind needs its matching null
        // here.
        target.mTopView = null;
        target.mHeaderLayout = null;
        target.mSearchBtn = null;
        target.mRecyclerView = null;
        target.mSideBar = null;
        target.mStateView = null;
        target.mNoneLoginContainer = null;
        target.mGoLoginBtn = null;
        target.orgLayout = null;
        target.labelLayout = null;
    }
}
