/*
 * Generated ButterKnife binder for TicketDetailActivity: bind lets the base binder bind its
 * inherited views first, then finds three required views by ID and casts each into the matching
 * package-private field. unbind reverses this by calling the base first and then clearing the same
 * three fields.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseVPMvpActivity$$ViewBinder;
import com.dallalix.teldatro.widgets.CircleImageView;

public class TicketDetailActivity$$ViewBinder<T extends TicketDetailActivity> extends BaseVPMvpActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      super.bind(finder, target, source);
      View view;
      view = finder.findRequiredView(source, R.id.ticket_detail_video, "field 'mPlayContainer'");
      target.mPlayContainer = finder.castView(view, R.id.ticket_detail_video, "field 'mPlayContainer'");
      // findRequiredView fails at bind time if the layout lacks the ID, so a missing view shows up
      // when the screen opens rather than as a later null field.
      view = finder.findRequiredView(source, R.id.ticket_detail_date, "field 'mDate'");
      target.mDate = finder.castView(view, R.id.ticket_detail_date, "field 'mDate'");
      view = finder.findRequiredView(source, R.id.ticket_detail_icon, "field 'mTicket'");
      target.mTicket = finder.castView(view, R.id.ticket_detail_icon, "field 'mTicket'");
    }

    @Override public void unbind(T target) {
      super.unbind(target);

      // Clearing these fields lets the views be collected even if the activity instance is still
      // referenced.
      target.mPlayContainer = null;
      target.mDate = null;
      target.mTicket = null;
    }
  }
