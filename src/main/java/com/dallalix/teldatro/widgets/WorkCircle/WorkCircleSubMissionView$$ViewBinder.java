/*
 * Attaches the person label, title and divider of one sub-mission item to the fields of a
 * WorkCircleSubMissionView, and nulls them on unbind. Each id must exist in source or binding
 * throws. The divider is kept as a plain View without a cast.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleSubMissionView$$ViewBinder<T extends WorkCircleSubMissionView>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.handover_sub_mission_person, "field 'mAtPerson'");
    target.mAtPerson = finder.castView(view, R.id.handover_sub_mission_person, "field 'mAtPerson'");
    view = finder.findRequiredView(source, R.id.handover_sub_mission_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.handover_sub_mission_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.handover_sub_mission_divider, "field 'mDivider'");
    target.mDivider = view;
  }

  @Override public void unbind(T target) {
    target.mAtPerson = null;
    target.mTitle = null;
    target.mDivider = null;
  }
}
