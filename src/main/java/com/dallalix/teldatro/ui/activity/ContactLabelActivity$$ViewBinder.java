/*
 * Copies each required view from the activity's inflated layout into its bound fields, and clears
 * those fields again. bind looks up all eight ids through the ButterKnife finder, which reports
 * the quoted field name when a required view is absent or has the wrong type. unbind nulls the
 * same eight fields so the activity no longer holds its views. bind must run before any code reads
 * these fields.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.widgets.XEditText;

public class ContactLabelActivity$$ViewBinder<T extends ContactLabelActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each line finds the view by id and then casts it to the field's declared type; the string only
   * labels the field in error messages.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.mHeaderLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.contact_label_header_layout, "field 'mHeaderLayout'"), R.id.contact_label_header_layout, "field 'mHeaderLayout'"));
    target.mName = ((XEditText)finder.castView((View)finder.findRequiredView(source, R.id.contact_label_name, "field 'mName'"), R.id.contact_label_name, "field 'mName'"));
    target.mMemberNum = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.contact_label_members, "field 'mMemberNum'"), R.id.contact_label_members, "field 'mMemberNum'"));
    target.mAddBtn = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.contact_label_add_members, "field 'mAddBtn'"), R.id.contact_label_add_members, "field 'mAddBtn'"));
    target.mRecyclerView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.contact_label_item_list, "field 'mRecyclerView'"), R.id.contact_label_item_list, "field 'mRecyclerView'"));
    target.mSlider = ((WaveSideBar)finder.castView((View)finder.findRequiredView(source, R.id.contact_label_side_bar, "field 'mSlider'"), R.id.contact_label_side_bar, "field 'mSlider'"));
    target.mSelectAll = ((AppCompatCheckedTextView)finder.castView((View)finder.findRequiredView(source, R.id.contact_label_select_all, "field 'mSelectAll'"), R.id.contact_label_select_all, "field 'mSelectAll'"));
    target.mStateView = ((StateView)finder.castView((View)finder.findRequiredView(source, R.id.contact_label_stateview, "field 'mStateView'"), R.id.contact_label_stateview, "field 'mStateView'"));
  }

  /**
   * Resets exactly the fields that bind sets, so a field added to bind needs a matching null here.
   */
  public void unbind(T target)
  {
    target.mHeaderLayout = null;
    target.mName = null;
    target.mMemberNum = null;
    target.mAddBtn = null;
    target.mRecyclerView = null;
    target.mSlider = null;
    target.mSelectAll = null;
    target.mStateView = null;
  }
}
