/*
 * Connects FragmentModuleAuthority's tag container, privilege list and scroll view fields to their
 * views by resource id through ButterKnife's Finder; no click handlers are attached. The fragment
 * binds in onCreateView and unbinds in onDestroyView, where unbind sets all three fields back to
 * null, so code that runs after that, such as the posted scroll reset, has to check for null.
 */
package com.dallalix.teldatro.ui.fragment;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.TagCloudLayout;
import com.teldatro.framework.widgets.NoneScrollListView;

public class FragmentModuleAuthority$$ViewBinder<T extends FragmentModuleAuthority> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moduleauthority_container, "field 'mModuleauthorityContainer'");
    target.mModuleauthorityContainer = finder.castView(view, R.id.moduleauthority_container, "field 'mModuleauthorityContainer'");
    view = finder.findRequiredView(source, R.id.moduleauthority_listview, "field 'mModuleauthorityListview'");
    target.mModuleauthorityListview = finder.castView(view, R.id.moduleauthority_listview, "field 'mModuleauthorityListview'");
    view = finder.findRequiredView(source, R.id.moduleauthority_root_sv, "field 'mModuleauthorityRootSv'");
    target.mModuleauthorityRootSv = finder.castView(view, R.id.moduleauthority_root_sv, "field 'mModuleauthorityRootSv'");
  }

  @Override
  public void unbind(T target) {
    target.mModuleauthorityContainer = null;
    target.mModuleauthorityListview = null;
    target.mModuleauthorityRootSv = null;
  }
}
