/*
 * Generated ButterKnife binder that copies views from the inflated layout into the fragment's
 * package-visible fields by id, and clears them again on unbind. Each lookup goes through
 * findRequiredView, so a layout missing one of these ids fails at bind time, with the quoted field
 * name in the message. Six of the nine views also get a debounced click listener that forwards to
 * the fragment's single onClick, where the view id picks the action.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.ProgressTypeLayout;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.widgets.SideBar;

public class FragementMenDianPermission$$ViewBinder<T extends FragementMenDianPermission> implements ButterKnife.ViewBinder<T> {
  /**
   * target and finder are final because the click listeners created below capture them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // shopHeaderNone stays a plain View, so it needs no cast. The fragment's search window is
    // later anchored to it.
    view = (View) finder.findRequiredView(source, R.id.shop_header_none, "field 'shopHeaderNone'");
    target.shopHeaderNone = view;
    view = (View) finder.findRequiredView(source, R.id.fragment_mendian_permission_search_btn, "field 'mSearchBtn' and method 'onClick'");
    // castView casts the view to the field's type and names the field in the error if the view has
    // another type.
    target.mSearchBtn = finder.castView(view, R.id.fragment_mendian_permission_search_btn, "field 'mSearchBtn'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so one tap cannot
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fragment_mendian_permission_search_layout, "field 'mSearchLayout' and method 'onClick'");
    target.mSearchLayout = finder.castView(view, R.id.fragment_mendian_permission_search_layout, "field 'mSearchLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fragment_mendian_permission_side_bar, "field 'mSideBar' and method 'onClick'");
    target.mSideBar = finder.castView(view, R.id.fragment_mendian_permission_side_bar, "field 'mSideBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fragment_mendian_permission_p2r_listview, "field 'mPullToRefreshListView' and method 'onClick'");
    target.mPullToRefreshListView = finder.castView(view, R.id.fragment_mendian_permission_p2r_listview, "field 'mPullToRefreshListView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fragment_mendian_permission_letter_show, "field 'mLetterShow' and method 'onClick'");
    target.mLetterShow = finder.castView(view, R.id.fragment_mendian_permission_letter_show, "field 'mLetterShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The count label and the progress layout below get no listener.
    view = (View) finder.findRequiredView(source, R.id.selected_num, "field 'mselectedNumTv'");
    target.mselectedNumTv = finder.castView(view, R.id.selected_num, "field 'mselectedNumTv'");
    view = (View) finder.findRequiredView(source, R.id.fragment_mendian_permission_select_shop, "field 'mSelectShopLayout' and method 'onClick'");
    target.mSelectShopLayout = finder.castView(view, R.id.fragment_mendian_permission_select_shop, "field 'mSelectShopLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.type_page_progress, "field 'mDataTypeLayout'");
    target.mDataTypeLayout = finder.castView(view, R.id.type_page_progress, "field 'mDataTypeLayout'");
  }

  /**
   * Nulls every field set in bind, so the fragment holds no views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.shopHeaderNone = null;
    target.mSearchBtn = null;
    target.mSearchLayout = null;
    target.mSideBar = null;
    target.mPullToRefreshListView = null;
    target.mLetterShow = null;
    target.mselectedNumTv = null;
    target.mSelectShopLayout = null;
    target.mDataTypeLayout = null;
  }
}
