/*
 * Shows tickets as swipeable rows and routes row actions to a TicketActionListener. bindTicket
 * fills each row from its TicketModel: number, time and shop, a type icon, the selected highlight,
 * and which video buttons appear. The video buttons depend on the device id, the local video
 * cache, hasVideo and swipe mode. When swipe mode is on, rows can slide open to reveal a delete
 * action and a share button appears. openedLayouts tracks open rows, so opening one row closes the
 * rest and a tap elsewhere closes them first. swipeEnable and selectedPosition are read only
 * during binding, so a change shows on a row once it is bound again.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.TicketActionListener;
import com.dallalix.teldatro.model.TicketModel;
import com.dallalix.teldatro.module.video.media.TicketVideoCache;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.ShareUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.ShareModeBar;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.dallalix.teldatro.widgets.problem.RoundStokeTextView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketListAdapter extends BaseRecyclerAdapter2<TicketModel, RecyclerView.ViewHolder> {

	private TicketActionListener ticketCallback;

	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	private boolean hasVideo = false;

	private boolean swipeEnable = false;

	/**
	 * Rows currently slid open; closeOpenedSwipes empties it.
	 */
	private List<SwipeItemLayout> openedLayouts = new ArrayList<>();

	public boolean isSwipeEnable() {
		return swipeEnable;
	}

	public void setSwipeEnable(boolean swipeEnable) {
		this.swipeEnable = swipeEnable;
	}

	public TicketListAdapter(Activity activity, TicketActionListener callBack, boolean hasVideo) {
		super(activity);
		this.ticketCallback = callBack;
		this.hasVideo = hasVideo;
	}

	public TickListHolder createTicketHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_ticket, parent, false);
		return new TickListHolder(view);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * A bind that carries payloads changes nothing, so a partial update leaves the row as it was
	 * drawn.
	 */
	public void bindWithPayloads(final TickListHolder holder, final int position, List<Object> payloads) {
		if (payloads.isEmpty()) {
			this.bindTicket(holder, position);
		}
	}

	public void bindTicket(final TickListHolder holder, final int position) {
		// Any exception while binding, for example a position out of range, ends the bind and
		// shows a data error toast, which can leave the row partly filled.
		try {
			final TicketModel ticketModel = mList.get(position);
			if (ticketModel != null) {
				// Only the number text marks the selected row: yellow when selected, black
				// otherwise.
				if (position == selectedPosition) {
					holder.mNum.setTextColor(mActivity.getResources().getColor(R.color.main_text_yellow_color));
				} else {
					holder.mNum.setTextColor(mActivity.getResources().getColor(R.color.main_text_black_color));
				}
				holder.mDept.setText(ticketModel.getShopName());
				holder.mNum.setText(ticketModel.getTicketNumber());
				holder.mTime.setText(ticketModel.getTicketTime());

				// Type 0 gets the barcode icon; every other type gets the other icon.
				if (ticketModel.getType() == 0) {
					holder.mImage.setBackgroundResource(R.drawable.xpdj_img_barcode);
				} else {
					holder.mImage.setBackgroundResource(R.drawable.xpdj_img_ascend);
				}
				holder.mImageLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses the holder's position at tap time, not the position it was bound
						// with.
						ticketCallback.onTabChanged(holder.getAdapterPosition());
					}
				});

				holder.mContainer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ToastUtils.isFastClick(600L)) {
							return;
						}
						// In swipe mode, the first tap while rows are open only closes them;
						// editing needs a second tap.
						if (swipeEnable && !CollectionUtils.isEmpty(openedLayouts)) {
							closeOpenedSwipes();
						} else {
							ticketCallback.onTicketEdit(holder.getAdapterPosition(), ticketModel);
						}
					}
				});

				// The size is set in pixels because getDimensionPixelSize has already converted
				// the dimension, so it is not scaled a second time.
				holder.mDownloaded.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						mActivity.getResources().getDimensionPixelSize(R.dimen.micro_text));

				holder.mDownload.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						mActivity.getResources().getDimensionPixelSize(R.dimen.micro_text));

				//设备ID为空
				if (ticketModel.getDeviceId() == null) {
					holder.mDownloaded.setVisibility(View.GONE);
					holder.mDownload.setVisibility(View.GONE);
				} else {
					// A non-blank path means the video for this ticket is already cached.
					String path = TicketVideoCache.getInstance().getVideoPath(ticketModel);
					if (!StringUtils.isBlank(path)) {
						// The path is stored on the model because the share handler below reads it
						// from there.
						ticketModel.setVideoPath(path);
						//有视频缓存
						holder.mDownloaded.setVisibility(View.VISIBLE);
						holder.mDownload.setVisibility(View.GONE);
					} else {
						//无视频缓存
						holder.mDownloaded.setVisibility(View.GONE);
						// Without a cached video, the download button appears only when the
						// adapter was built with hasVideo.
						holder.mDownload.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
					}
				}

				//如果分享打开 则显示分享，关闭已下载按钮
				if (swipeEnable) {
					// This runs after the cache check, so in swipe mode the downloaded badge is
					// hidden even when the video is cached.
					holder.mShareBtn.setVisibility(View.VISIBLE);
					holder.mDownloaded.setVisibility(View.GONE);
				} else {
					holder.mShareBtn.setVisibility(View.GONE);
				}

				// The download button reports through onTicketDelete, and the downloaded badge
				// below reports through onTicketApprove.
				holder.mDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != ticketCallback) {
							ticketCallback.onTicketDelete(holder.getAdapterPosition(), ticketModel);
						}
					}
				});

				holder.mDownloaded.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != ticketCallback) {
							ticketCallback.onTicketApprove(holder.getAdapterPosition(), ticketModel);
						}
					}
				});
			}

			// Swipe state is set on every bind because a recycled holder may have been bound last
			// in the other mode.
			if (!swipeEnable) {
				holder.swipeLayout.setSwipeAble(false);
			} else {
				holder.swipeLayout.setSwipeAble(true);

				holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
					@Override public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
						// When the row opens, the delete button shakes for 500 ms after a 100 ms
						// delay.
						YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(swipeItemLayout.findViewById(R.id.item_ticket_delete));
						// Other rows are closed and the list is cleared before this row is added,
						// so this row is left as the only entry.
						closeOpenedSwipes();
						openedLayouts.add(swipeItemLayout);
					}

					@Override public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
						openedLayouts.remove(swipeItemLayout);
					}

					@Override public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {

					}
				});

				// An ACTION_DOWN while any row is open closes those rows and consumes the touch,
				// so the tap never reaches the click listener. All other events pass through.
				holder.mContainer.setOnTouchListener(new View.OnTouchListener() {
					@Override public boolean onTouch(View view, MotionEvent motionEvent) {
						switch (motionEvent.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if (!CollectionUtils.isEmpty(openedLayouts)) {
								closeOpenedSwipes();
								return true;
							}
						}
						return false;
					}
				});

				holder.delete.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						if (ToastUtils.isFastClick(600L)) {
							return;
						}
						if (ticketCallback != null) {
							// The revealed delete action reports through onTicketReject.
							ticketCallback.onTicketReject(holder.getAdapterPosition(), ticketModel);
						}
					}
				});

				holder.mShareBtn.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						if (ToastUtils.isFastClick(600L)) {
							return;
						}
						// Sharing requires the cached path stored during bind to still exist as a
						// file; otherwise a video-missing toast is shown.
						if (ticketModel != null && ticketModel.getVideoPath() != null && FileUtils.exists(ticketModel.getVideoPath())) {
							HashMap<String, Boolean> shareConfig=new HashMap<>();
							// Only the WeChat and QQ entries are enabled in the share bar.
							shareConfig.put("WeChat",true);
							shareConfig.put("QQ",true);
							ShareModeBar.showShareMode(mActivity,shareConfig, new ShareModeBar.OnShareModeBarClickListener() {
								@Override
								public void onWeiboClick() {
								}

								@Override
								public void onWeChatFirendClick() {
								}

								@Override
								public void onWeChatClick() {
									ShareUtil.shareVideoToWeChat(mActivity, ticketModel.getVideoPath());
								}

								@Override
								public void onEmailClick() {
									// The bar's email callback is the one that sends the video to
									// QQ.
									ShareUtil.shareVideoToQQ(mActivity, ticketModel.getVideoPath());
								}

								@Override
								public void onCancelClick() {
								}
							}, null);
						} else {
							com.dallalix.teldatro.util.ToastUtils.showToast(mActivity, R.string.video_not_exist);
						}
					}
				});
			}

		} catch (Exception e) {
			ToastUtils.showToast(mActivity, mActivity.getString(R.string.get_data_exception));
		}
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createTicketHolder(parent, viewType);
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindTicket((TickListHolder) holder, position);
	}

	/**
	 * Binds that carry payloads go through bindWithPayloads; the raw List type matches the
	 * framework signature.
	 */
	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
		bindWithPayloads((TickListHolder) holder, position, payloads);
	}

	/**
	 * Its fields are filled by ButterKnife.bind in the constructor, and they cannot be private
	 * because the binder sets them directly.
	 */
	class TickListHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.item_ticket_swipe_layout)
		SwipeItemLayout swipeLayout;

		@Bind(R.id.item_ticket_delete)
		TextView delete;

		@Bind(R.id.item_ticket_image_layout)
		LinearLayout mImageLayout;

		@Bind(R.id.item_ticket_image)
		ImageView mImage;

		@Bind(R.id.item_ticket_number)
		TextView mNum;

		@Bind(R.id.item_ticket_time)
		TextView mTime;

		@Bind(R.id.item_ticket_department)
		TextView mDept;

		@Bind(R.id.item_ticket_container)
		LinearLayout mContainer;

		@Bind(R.id.item_ticket_playing)
		TextView mPlaying;

		@Bind(R.id.item_ticket_downloaded_finished)
		RoundStokeTextView mDownloaded;

		@Bind(R.id.item_ticket_downloaded)
		RoundStokeTextView mDownload;

		@Bind(R.id.item_video_download_share)
		ImageView mShareBtn;

		public TickListHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public void closeOpenedSwipes() {
		// There is nothing to close when no row is open.
		if (openedLayouts.size() == 0) {
			return;
		} else {
			// Each open row is animated shut, and the list is emptied once afterwards rather than
			// row by row.
			for (SwipeItemLayout swipe : openedLayouts) {
				swipe.closeWithAnim();
			}
			openedLayouts.clear();
		}
	}
}
