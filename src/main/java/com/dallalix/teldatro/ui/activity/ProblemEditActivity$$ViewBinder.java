/*
 * Connects ProblemEditActivity's layout to the activity. bind looks up twelve views by id and
 * stores them in the activity's fields. It also attaches click listeners to twelve views, and
 * every listener forwards to onViewClicked. unbind later clears the stored fields. The local view
 * variable is reused for each lookup, so each field cast and listener attachment has to happen
 * before the next lookup overwrites it.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class ProblemEditActivity$$ViewBinder<T extends ProblemEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup runs against source through the finder. findRequiredView throws if the id is
   * absent, and the quoted text names the field or method in that error. A renamed or deleted
   * layout id therefore fails here at bind time, not later as a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.problem_create_shop_name, "field 'mShopName'");
    // castView checks the found view against the field's declared type, so the layout widget for
    // each id must match the field type in ProblemEditActivity (a TextView for this one).
    target.mShopName = finder.castView(view, R.id.problem_create_shop_name, "field 'mShopName'");
    view = finder.findRequiredView(source, R.id.problem_create_category_name, "field 'mCategoryName'");
    target.mCategoryName = finder.castView(view, R.id.problem_create_category_name, "field 'mCategoryName'");
    view = finder.findRequiredView(source, R.id.problem_create_operate_people_name, "field 'mOperateName'");
    target.mOperateName = finder.castView(view, R.id.problem_create_operate_people_name, "field 'mOperateName'");
    // This id is both stored and clickable. One lookup serves both the field and the listener, and
    // the description string names both.
    view = finder.findRequiredView(source, R.id.problem_create_copy_people_layout, "field 'mCopyNameLayout' and method 'onViewClicked'");
    target.mCopyNameLayout = finder.castView(view, R.id.problem_create_copy_people_layout, "field 'mCopyNameLayout'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not fire
    // onViewClicked twice. Every listener passes the clicked view on, so onViewClicked can switch
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_create_copy_people_name, "field 'mCopyName'");
    target.mCopyName = finder.castView(view, R.id.problem_create_copy_people_name, "field 'mCopyName'");
    view = finder.findRequiredView(source, R.id.problem_add_pic, "field 'mAddPicIb' and method 'onViewClicked'");
    target.mAddPicIb = finder.castView(view, R.id.problem_add_pic, "field 'mAddPicIb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_add_pic_2, "field 'mAddPicIb2' and method 'onViewClicked'");
    target.mAddPicIb2 = finder.castView(view, R.id.problem_add_pic_2, "field 'mAddPicIb2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager and dot group are bound without listeners; the activity registers itself as the
    // pager's page-change listener in initData.
    view = finder.findRequiredView(source, R.id.problem_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.problem_viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.problem_dot_group, "field 'mDotGroup'");
    target.mDotGroup = finder.castView(view, R.id.problem_dot_group, "field 'mDotGroup'");
    view = finder.findRequiredView(source, R.id.problem_create_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.problem_create_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.problem_create_date, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.problem_create_date, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.problem_create_sv, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.problem_create_sv, "field 'mScrollView'");
    // The remaining ids have no field in the activity. They are looked up only to attach the click
    // forwarder, and each must still exist in the layout.
    view = finder.findRequiredView(source, R.id.problem_create_shop_select_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_create_category_select_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_create_operate_people_select_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_create_shop_name_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_create_category_name_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_create_operate_people_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_create_date_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_create_date_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_create_copy_people_select_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the twelve view fields set in bind so the activity stops holding the old views. The
   * click listeners stay on those views and are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mShopName = null;
    target.mCategoryName = null;
    target.mOperateName = null;
    target.mCopyNameLayout = null;
    target.mCopyName = null;
    target.mAddPicIb = null;
    target.mAddPicIb2 = null;
    target.mViewPager = null;
    target.mDotGroup = null;
    target.mEditText = null;
    target.dateTextView = null;
    target.mScrollView = null;
  }
}
