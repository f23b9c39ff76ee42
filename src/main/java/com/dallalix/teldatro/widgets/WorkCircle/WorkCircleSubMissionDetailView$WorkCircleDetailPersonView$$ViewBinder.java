/*
 * Attaches the seven child views of one person row in the sub-mission detail to the fields of a
 * WorkCircleDetailPersonView, and nulls them all on unbind. Each view is found by id in source,
 * cast to the field's type and stored; a missing id makes binding throw. The row's initView binds
 * right after inflating its layout and before it fills the image, name, status and listeners.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.CircleTextView;

public class WorkCircleSubMissionDetailView$WorkCircleDetailPersonView$$ViewBinder<T extends WorkCircleSubMissionDetailView.WorkCircleDetailPersonView>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.handover_detail_person_image, "field 'mPersonImage'");
    target.mPersonImage = finder.castView(view, R.id.handover_detail_person_image, "field 'mPersonImage'");
    view = finder.findRequiredView(source, R.id.handover_detail_person_text, "field 'mPersonText'");
    target.mPersonText = finder.castView(view, R.id.handover_detail_person_text, "field 'mPersonText'");
    view = finder.findRequiredView(source, R.id.handover_detail_person_name, "field 'mPersonName'");
    target.mPersonName = finder.castView(view, R.id.handover_detail_person_name, "field 'mPersonName'");
    view = finder.findRequiredView(source, R.id.handover_detail_person_status, "field 'mPersonStatus'");
    target.mPersonStatus = finder.castView(view, R.id.handover_detail_person_status, "field 'mPersonStatus'");
    view = finder.findRequiredView(source, R.id.handover_detail_person_action, "field 'mAction'");
    target.mAction = finder.castView(view, R.id.handover_detail_person_action, "field 'mAction'");
    view = finder.findRequiredView(source, R.id.handover_detail_person_end_divider, "field 'mDivider'");
    // mDivider is declared as a plain View, so the found view is stored without a cast.
    // setLastDivider later recolors it on the final row.
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.handover_detail_person_layout, "field 'mUserImageLayout'");
    target.mUserImageLayout = finder.castView(view, R.id.handover_detail_person_layout, "field 'mUserImageLayout'");
  }

  /**
   * After this runs, setLastDivider would meet a null mDivider. Listeners already set keep
   * working, because they read only subItemBo and clickListener.
   */
  @Override public void unbind(T target) {
    target.mPersonImage = null;
    target.mPersonText = null;
    target.mPersonName = null;
    target.mPersonStatus = null;
    target.mAction = null;
    target.mDivider = null;
    target.mUserImageLayout = null;
  }
}
