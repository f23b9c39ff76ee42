/*
 * Looks up each of the ten views of a download-list row by id, stores it in the matching
 * view-holder field, and clears all ten on unbind. findRequiredView stops binding with an error
 * naming the field if an id is missing from the row. castView does the same when the view has
 * another type, so the row layout must contain every id with the declared class.
 */
package com.dallalix.teldatro.module.video.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.SwipeItemLayout;

public class VideoDownloadListAdapter$DownloadListViewHolder$$ViewBinder<T extends VideoDownloadListAdapter.DownloadListViewHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	@SuppressWarnings("unchecked")
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup; each value is held only until it is cast into its
		// field.
		View view;
		view = (View) finder.findRequiredView(source, R.id.item_delete, "field 'tagDelete'");
		target.tagDelete = (TextView) finder.castView(view, R.id.item_delete, "field 'tagDelete'");
		view = (View) finder.findRequiredView(source, R.id.item_video_download_video_pic_layout, "field 'mImageLayout'");
		target.mImageLayout = (FrameLayout) finder.castView(view, R.id.item_video_download_video_pic_layout, "field 'mImageLayout'");
		view = (View) finder.findRequiredView(source, R.id.item_video_download_video_pic, "field 'mDownloadVideoPic'");
		target.mDownloadVideoPic = (ImageView) finder.castView(view, R.id.item_video_download_video_pic, "field 'mDownloadVideoPic'");
		view = (View) finder.findRequiredView(source, R.id.item_video_download_time, "field 'mDownloadTime'");
		target.mDownloadTime = (TextView) finder.castView(view, R.id.item_video_download_time, "field 'mDownloadTime'");
		view = (View) finder.findRequiredView(source, R.id.item_video_download_device_name, "field 'mDownloadDeviceName'");
		target.mDownloadDeviceName = (TextView) finder.castView(view, R.id.item_video_download_device_name, "field 'mDownloadDeviceName'");
		view = (View) finder.findRequiredView(source, R.id.item_video_download_time_layout, "field 'mDownloadTimeLayout'");
		target.mDownloadTimeLayout = (RelativeLayout) finder.castView(view, R.id.item_video_download_time_layout, "field 'mDownloadTimeLayout'");
		view = (View) finder.findRequiredView(source, R.id.item_video_download_select_time, "field 'mSelectTime'");
		target.mSelectTime = (TextView) finder.castView(view, R.id.item_video_download_select_time, "field 'mSelectTime'");
		view = (View) finder.findRequiredView(source, R.id.item_video_download_layout, "field 'layout'");
		target.layout = (RelativeLayout) finder.castView(view, R.id.item_video_download_layout, "field 'layout'");
		// The swipe container is bound like the others; the adapter attaches its open and close
		// delegate to it.
		view = (View) finder.findRequiredView(source, R.id.item_swipe_layout, "field 'swipeLayout'");
		target.swipeLayout = (SwipeItemLayout) finder.castView(view, R.id.item_swipe_layout, "field 'swipeLayout'");
		// The share icon is declared as an ImageView, so castView needs that class or a subclass
		// at this id.
		view = (View) finder.findRequiredView(source, R.id.item_video_download_share, "field 'mShareBtn'");
		target.mShareBtn = (ImageView) finder.castView(view, R.id.item_video_download_share, "field 'mShareBtn'");
	}

	@Override
	public void unbind(T target) {
		// Resetting all ten fields to null drops the row's view references; the holder has no
		// views until it is bound again.
		target.tagDelete = null;
		target.mImageLayout = null;
		target.mDownloadVideoPic = null;
		target.mDownloadTime = null;
		target.mDownloadDeviceName = null;
		target.mDownloadTimeLayout = null;
		target.mSelectTime = null;
		target.layout = null;
		target.swipeLayout = null;
		target.mShareBtn = null;
	}
}
