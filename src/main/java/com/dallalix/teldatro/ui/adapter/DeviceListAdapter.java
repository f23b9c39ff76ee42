/*
 * Shows devices as list cells: getView inflates item_mine_device, sizes a new cell from the screen
 * width, then fills the offline marker, name and thumbnail for the Device at the position and,
 * when a listener was supplied, reports taps on the cell. The loadPic flag, changed through
 * setLoadPic, decides whether the thumbnail URL is handed to ImageLoader, and both constructors
 * take the screen width used for the cell height.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.Device;

public class DeviceListAdapter extends BaseListAdapter<Device> {

	private int screenWidth;

	private int halfScreenWidth;
	
	private boolean loadPic = true;
	
	/**
	 * Null when the two-argument constructor is used; then no click listener is set on cells.
	 */
	private OnItemClickListener callback;
	
	public interface OnItemClickListener {
		
		public void onClick(int pos, View view);
	}
	
	public DeviceListAdapter(Activity activity, int screenWidth) {
		super(activity);
		this.screenWidth = screenWidth;
		this.halfScreenWidth = screenWidth / 2;
	}
	
	public DeviceListAdapter(Activity activity, int screenWidth, OnItemClickListener callback) {
		super(activity);
		this.screenWidth = screenWidth;
		this.callback = callback;
		this.halfScreenWidth = screenWidth / 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_mine_device, null);
			// The height is applied only when a cell is first inflated; reused cells keep the
			// params they already have.
			applyItemHeight(convertView);
		}

		RelativeLayout relativeLayout = ViewFinder.get(convertView, R.id.item_mine_device_layout);
		
		ImageView imageView = ViewFinder.get(convertView,R.id.item_mine_device_image);
		
		ImageView offlineImageView = ViewFinder.get(convertView, R.id.item_mine_device_offline);
		
		TextView textView = ViewFinder.get(convertView,R.id.item_mine_device_name);

		LinearLayout ll = ViewFinder.get(convertView, R.id.item_mine_device_lock_layout);
		
		final ImageView lockImageView = ViewFinder.get(convertView,R.id.item_mine_device_lock_or_not);
		
		TextView isShareDeviceTextView = ViewFinder.get(convertView,R.id.item_mine_device_share_or_not);
		
		Device device = mList.get(position);
		
		// The lock icon is hidden on every bind; nothing in this method shows it again.
		lockImageView.setVisibility(View.GONE);
		
		int deviceStatus = device.getStatus();
		if(deviceStatus == 0)
		{//离线
			offlineImageView.setVisibility(View.VISIBLE);
		}
		else if(deviceStatus == 1)
		{//在线
			offlineImageView.setVisibility(View.GONE);
		}
		

		
		// A null or empty name clears the previous text of a recycled view.
		if (!TextUtils.isEmpty(device.getName())) {
			textView.setText(device.getName());
		} else {
			textView.setText("");
		}

		String url = device.getThumbUrl();
		// With loadPic false an empty string goes to ImageLoader in place of the thumbnail URL,
		// together with video_image_default as the placeholder.
		ImageLoader.loadImageWithPlaceholder(mActivity, loadPic ? url : "", R.drawable.video_image_default, imageView);

		if (callback != null) {
			// A new listener is set on each bind so a reused cell reports its current position;
			// the callback receives the name TextView, not the tapped layout.
			relativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					callback.onClick(position, textView);
				}
			});
		}

		return convertView;

	}

	private void applyItemHeight(View convertView) {

		// Half the screen width less 8 pixels: a 1080-pixel-wide screen gives 532-pixel-high
		// cells, with the width matching the parent.
		int itemHeight = screenWidth / 2 - 8;

		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
	}

	public boolean isLoadPic() {
		return loadPic;
	}
		

	public void setLoadPic(boolean isLoadPic) {
		this.loadPic = isLoadPic;
	}	
	
}
