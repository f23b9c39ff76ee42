/*
 * Renders each hand-capture scene as a grid cell and passes camera taps and upload retries to a
 * listener supplied by the host screen. onCreateViewHolder inflates the cell, and the holder looks
 * up its views once. onBindViewHolder then picks one of three states from the scene: completed,
 * photo taken (showing upload progress or failure), or waiting for a photo. The adapter only
 * reports clicks. A cell changes only when its scene in the list is changed and the cell is bound
 * again.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.result.obj.HandCaptureScenes;
import com.dallalix.teldatro.widgets.RatioImageView;
import com.teldatro.framework.progressbar.DonutProgress;
import com.teldatro.framework.util.ToastUtils;

public class HandCaptureAdapter extends BaseRecyclerAdapter<HandCaptureScenes> {

	/**
	 * Stays null with the one-argument constructor, and then both click handlers do nothing.
	 */
	private OnHandCaptureClickListener callback;

	public HandCaptureAdapter(Activity activity) {
		super(activity);
	}

	public HandCaptureAdapter(Activity activity, OnHandCaptureClickListener callBack) {
		super(activity);
		this.callback = callBack;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_hand_capture, parent, false);
		return new HandCaptureHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates HandCaptureHolder instances.
		final HandCaptureHolder viewHolder = (HandCaptureHolder) holder;
		final HandCaptureScenes scenes = mList.get(position);
		if (scenes != null) {
			viewHolder.nameText.setText(scenes.getSceneName());
			//该点位是否上传过
			if (scenes.getIsComplete() == 1) {
				// A completed scene hides every other state and removes both click listeners,
				// because a recycled holder may still carry the handlers of a cell bound earlier.
				viewHolder.cameraLayout.setVisibility(View.GONE);
				viewHolder.completeText.setVisibility(View.VISIBLE);
				viewHolder.image.setImageDrawable(null);
				viewHolder.progress.setVisibility(View.GONE);
				viewHolder.failedText.setVisibility(View.GONE);
				viewHolder.failedText.setOnClickListener(null);
				viewHolder.cameraLayout.setOnClickListener(null);
			} else {
				viewHolder.cameraLayout.setVisibility(View.VISIBLE);
				viewHolder.completeText.setVisibility(View.GONE);
				//判断截取的图片是不是为空图片,为空图片则显示拍照布局
				if (scenes.getImageUrl() != null) {
					//若已拍照则取消拍照布局
					viewHolder.cameraLayout.setVisibility(View.GONE);
					ImageLoader.loadCircleCropImage(mActivity, scenes.getImageUrl(), viewHolder.image);
					// A progress of -1 marks a failed upload and shows the retry text. Any other
					// value, for example 40, is drawn on the ring as 40.
					switch (scenes.getProgress()) {
					case -1:
						viewHolder.progress.setVisibility(View.GONE);
						viewHolder.failedText.setVisibility(View.VISIBLE);
						break;
					default:
						viewHolder.progress.setVisibility(View.VISIBLE);
						viewHolder.progress.setProgress(scenes.getProgress());
						viewHolder.failedText.setVisibility(View.GONE);
						break;
					}
				} else {
					viewHolder.cameraLayout.setVisibility(View.VISIBLE);
					viewHolder.progress.setVisibility(View.GONE);
					viewHolder.failedText.setVisibility(View.GONE);
				}
				// The position is read when the cell is tapped, not captured at bind time, so it
				// stays correct after items above are inserted or removed.
				viewHolder.cameraLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.onCameraClick(viewHolder.getAdapterPosition());
						}
					}
				});

				viewHolder.failedText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps that come closer together than 600 ms are dropped.
						if (ToastUtils.isFastClick(600L)) {
							return;
						}
						// The scene is checked again at tap time, so a retry fires only while the
						// scene still has an image and a failed progress. The retry text is hidden
						// first so it cannot be tapped again before the next bind.
						if (callback != null && scenes.getImageUrl() != null && scenes.getProgress() == -1) {
							viewHolder.failedText.setVisibility(View.GONE);
							callback.onRetryClick(viewHolder.getAdapterPosition(), scenes.getImageUrl());
						}
					}
				});
			}
		}

	}

	private class HandCaptureHolder extends RecyclerView.ViewHolder {

		RatioImageView image;

		TextView failedText;

		TextView nameText;

		TextView completeText;

		LinearLayout cameraLayout;

		DonutProgress progress;



		HandCaptureHolder(View itemView) {
			super(itemView);
			image = (RatioImageView) itemView.findViewById(R.id.item_grid_hand_task_image);
			image.setOriginalSize(50, 50);
			completeText = (TextView) itemView.findViewById(R.id.item_grid_hand_task_complete);
			failedText = (TextView) itemView.findViewById(R.id.item_grid_hand_task_failed);
			cameraLayout = (LinearLayout) itemView.findViewById(R.id.item_grid_hand_task_camera);
			nameText = (TextView) itemView.findViewById(R.id.item_grid_hand_task_name);
			progress = (DonutProgress) itemView.findViewById(R.id.item_grid_hand_task_progress);
			// Text sizes and stroke widths are set once here, since every cell uses the same
			// values.
			progress.setTextSize(mActivity.getResources().getDimension(R.dimen.small_text));
			progress.setFinishedStrokeWidth(16);
			progress.setUnfinishedStrokeWidth(16);
			progress.setInnerBottomTextSize(mActivity.getResources().getDimension(R.dimen.small_text));
		}
	}

	public interface OnHandCaptureClickListener {

		void onCameraClick(int position);

		void onRetryClick(int position, String url);
	}

}
