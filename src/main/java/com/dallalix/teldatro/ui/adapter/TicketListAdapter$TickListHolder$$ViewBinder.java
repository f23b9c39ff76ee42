/*
 * Connects each view field of a ticket row holder to the view with the matching id inside the
 * inflated row, and clears those fields again. bind looks up each id in source with
 * findRequiredView and casts the result to the field's declared type. The quoted field name is
 * used in the error raised when an id is missing. unbind sets the same twelve fields back to null,
 * so the holder keeps no reference to the row views.
 */
package com.dallalix.teldatro.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.dallalix.teldatro.widgets.problem.RoundStokeTextView;

public class TicketListAdapter$TickListHolder$$ViewBinder<T extends TicketListAdapter.TickListHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Reused for every lookup; it only carries the found view into the cast that follows.
    View view;
    view = finder.findRequiredView(source, R.id.item_ticket_swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.item_ticket_swipe_layout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.item_ticket_delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.item_ticket_delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.item_ticket_image_layout, "field 'mImageLayout'");
    target.mImageLayout = finder.castView(view, R.id.item_ticket_image_layout, "field 'mImageLayout'");
    view = finder.findRequiredView(source, R.id.item_ticket_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.item_ticket_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.item_ticket_number, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.item_ticket_number, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.item_ticket_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.item_ticket_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.item_ticket_department, "field 'mDept'");
    target.mDept = finder.castView(view, R.id.item_ticket_department, "field 'mDept'");
    view = finder.findRequiredView(source, R.id.item_ticket_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.item_ticket_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.item_ticket_playing, "field 'mPlaying'");
    target.mPlaying = finder.castView(view, R.id.item_ticket_playing, "field 'mPlaying'");
    view = finder.findRequiredView(source, R.id.item_ticket_downloaded_finished, "field 'mDownloaded'");
    target.mDownloaded = finder.castView(view, R.id.item_ticket_downloaded_finished, "field 'mDownloaded'");
    view = finder.findRequiredView(source, R.id.item_ticket_downloaded, "field 'mDownload'");
    target.mDownload = finder.castView(view, R.id.item_ticket_downloaded, "field 'mDownload'");
    // The share button's id comes from the video download layout, but it still has to exist inside
    // this row.
    view = finder.findRequiredView(source, R.id.item_video_download_share, "field 'mShareBtn'");
    target.mShareBtn = finder.castView(view, R.id.item_video_download_share, "field 'mShareBtn'");
  }

  /**
   * Must clear the same fields that bind sets; a field left out here would keep its view after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.swipeLayout = null;
    target.delete = null;
    target.mImageLayout = null;
    target.mImage = null;
    target.mNum = null;
    target.mTime = null;
    target.mDept = null;
    target.mContainer = null;
    target.mPlaying = null;
    target.mDownloaded = null;
    target.mDownload = null;
    target.mShareBtn = null;
  }
}
