/*
 * Shows cached downloaded videos in a RecyclerView with sticky headers grouped by device id. Each
 * row displays the device name, formatted duration, start time and a blurred thumbnail. Its
 * handlers are a swipe delegate that tracks the open row in openSwipeLayouts, a touch handler that
 * closes open rows, a delete label that reports the adapter position to the VideoPlayerCallback,
 * and tap and share handlers that act only while the local file still exists. Items (mList) and
 * the host activity (mActivity) come from the base adapter; for deletes this class only reports
 * the position.
 */
package com.dallalix.teldatro.module.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.module.video.player.VideoPlayerCallback;
import com.dallalix.teldatro.tencentlive.views.ReplayActivity;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.ShareUtil;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.ShareModeBar;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.dblib.database.model.VideoInfoCache;
import com.teldatro.framework.util.ClickUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoDownloadListAdapter extends BaseRecyclerAdapter2<VideoInfoCache, RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
	/**
	 * Shared by all rows; closeOpenSwipeLayouts empties it before a newly opened row is added, so
	 * it holds that row alone.
	 */
	private List<SwipeItemLayout> openSwipeLayouts = new ArrayList<>();
	private VideoPlayerCallback callBack;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder always creates a DownloadListViewHolder,
		// whatever the viewType.
		bindDownloadViewHolder((DownloadListViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createDownloadViewHolder(parent, viewType);
	}

	public VideoDownloadListAdapter(Activity activity,VideoPlayerCallback callBack) {
		super(activity);
		this.callBack=callBack;
	}

	class DownloadListViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.item_delete)
		TextView tagDelete;
		@Bind(R.id.item_video_download_video_pic_layout)
		FrameLayout mImageLayout;
		@Bind(R.id.item_video_download_video_pic)
		ImageView mDownloadVideoPic;
		@Bind(R.id.item_video_download_time)
		TextView mDownloadTime;
		@Bind(R.id.item_video_download_device_name)
		TextView mDownloadDeviceName;
		@Bind(R.id.item_video_download_time_layout)
		RelativeLayout mDownloadTimeLayout;
		@Bind(R.id.item_video_download_select_time)
		TextView mSelectTime;
		@Bind(R.id.item_video_download_layout)
		RelativeLayout layout;
		@Bind(R.id.item_swipe_layout)
		SwipeItemLayout swipeLayout;
		@Bind(R.id.item_video_download_share)
		ImageView mShareBtn;

		DownloadListViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public DownloadListViewHolder createDownloadViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_video_download_list, parent, false);
		return new DownloadListViewHolder(v);
	}


	public void bindDownloadViewHolder(final DownloadListViewHolder holder, int position) {
		final VideoInfoCache data = mList.get(position);
		// A null item leaves the recycled row showing its earlier content and listeners.
		if (data != null) {
			if (!TextUtils.isEmpty(data.getDeviceName())) {
				holder.mDownloadDeviceName.setText(data.getDeviceName());
			} else {
				// Empty text is set so a recycled row does not keep the previous item's name; the
				// start time and thumbnail below are reset the same way.
				holder.mDownloadDeviceName.setText("");
			}
			holder.mDownloadTime.setText(DateUtils.formatDuration(mActivity,data.getAlongTime()));
			if (!TextUtils.isEmpty(data.getStartTime())) {
				holder.mSelectTime.setText(mActivity.getString(R.string.video_start_time)  +"\uff1a"+ data.getStartTime());
			} else {
				holder.mSelectTime.setText("");
			}
			if (!TextUtils.isEmpty(data.getPicUrl())) {
				ImageLoader.loadBlurImageWithPlaceholder(mActivity,data.getPicUrl(),R.drawable.imgdefault,holder.mDownloadVideoPic);
			} else {
				holder.mDownloadVideoPic.setImageResource(R.drawable.imgdefault);
			}

			// Listeners are set on every bind, replacing those of the row's previous item, so each
			// closure refers to the current data.
			holder.layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					boolean consumed = false;
					switch (action) {
						case MotionEvent.ACTION_DOWN://触摸屏幕时刻
							//在父View拦截点击事件时,让所有开启的SwipeItemLayout关闭
							if (!CollectionUtils.isEmpty(openSwipeLayouts)) {
								closeOpenSwipeLayouts();
								consumed = true;
							}
							break;
						default:
							break;
					}
					return consumed;
				}
			});

			holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
									 @Override
									 public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
										 // Shakes the revealed delete label for 500 ms after a 100
										 // ms delay.
										 YoYo.with(Techniques.Tada).duration(500).delay(100)
												 .playOn(swipeItemLayout.findViewById(R.id.item_delete));
										 // The order matters: closing before adding keeps the row
										 // that just opened, while adding first would close it
										 // too.
										 closeOpenSwipeLayouts();
										 openSwipeLayouts.add(swipeItemLayout);
									 }

									 @Override
									 public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
										 openSwipeLayouts.remove(swipeItemLayout);
									 }

									 @Override
									 public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {

									 }
								 }
			);

			holder.tagDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeOpenSwipeLayouts();
					// The position is read at click time because earlier deletions shift rows
					// after binding. It is -1 (RecyclerView.NO_POSITION) if the row is no longer
					// in the adapter.
					if(VideoDownloadListAdapter.this.callBack!=null) VideoDownloadListAdapter.this.callBack.onPositionChanged(holder.getAdapterPosition());
				}
			});

			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!ClickUtils.isFastDoubleClick(600)){
						if (data.getPath() != null && FileUtils.exists(data.getPath())) {
							Intent mIntent=new Intent(mActivity, ReplayActivity.class);
							mIntent.putExtra("data", data.getPath());
							// The extra depends on the path's ending: flv sends the duration cast
							// to int, mp4 sends -1, and any other ending sends no extra.
							if (data.getPath().endsWith("flv")) {//回放判断是mp4 还是 flv
								mIntent.putExtra("tab_message",(int)data.getDuration());//时长
							}
							else if (data.getPath().endsWith("mp4")){
								mIntent.putExtra("tab_message",-1);
							}
							mActivity.startActivity(mIntent);
						} else {
							ToastUtils.showToast(mActivity, R.string.video_not_exist);
						}
					}
				}
			});
			holder.mShareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ClickUtils.isFastDoubleClick(600)){
						if (data.getPath() != null && FileUtils.exists(data.getPath())) {
							// The map passes WeChat and QQ as true to the share bar.
							HashMap<String, Boolean> typeMap = new HashMap<>();
							typeMap.put("WeChat", true);
							typeMap.put("QQ", true);

							ShareModeBar.showShareMode(mActivity, typeMap, new ShareModeBar.OnShareModeBarClickListener() {
								@Override
								public void onWeiboClick() {
								}

								@Override
								public void onWeChatFirendClick() {
								}

								@Override
								public void onWeChatClick() {
									ShareUtil.shareVideoToWeChat(mActivity, data.getPath());
								}

								@Override
								public void onEmailClick() {
									ShareUtil.shareVideoToQQ(mActivity, data.getPath());
								}

								@Override
								public void onCancelClick() {
								}
							},null);
						} else {
							ToastUtils.showToast(mActivity, R.string.video_not_exist);
						}
					}
				}
			});
		}

	}

	private void closeOpenSwipeLayouts(){
		// Returns early when nothing is open. Otherwise every tracked row animates closed, and the
		// list is emptied after the loop, not during it.
		if (openSwipeLayouts.size() == 0){
			return;
		}
		for (SwipeItemLayout swipe : openSwipeLayouts){
			swipe.closeWithAnim();
		}
		openSwipeLayouts.clear();
	}

	// Sticky header: groups items by device id
	@Override
	public long getHeaderId(int position) {
		String result="0";
		if(mList.size()>0){
			VideoInfoCache groupDevice= mList.get(position);
			result=groupDevice.getDeviceId();
		}
		// Long.decode reads the device id string: "123" gives 123, "0x1F" gives 31 and "010" gives
		// 8 (octal). An empty list yields header 0, and a null or non-numeric id throws.
		return Long.decode(result);
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_recyleview_header, parent, false);
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

		// The header layout's root must be a TextView for this cast. Any failure while reading the
		// item is printed, and the header text is left unchanged.
		TextView textView = (TextView) viewholder.itemView;
		try {
			VideoInfoCache groupDeviceEntity= getItem(position);
			textView.setText(groupDeviceEntity.getDeviceName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
