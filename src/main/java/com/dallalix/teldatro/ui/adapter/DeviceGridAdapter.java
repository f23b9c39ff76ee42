/*
 * Binds each Device into a grid cell. The name is shown only when it is non-empty, and an offline
 * marker appears when the status is 0. The cell is sized to a quarter of the screen width after
 * removing 21dp from each side, and the thumbnail is loaded into a square slightly smaller than
 * the cell, with a fixed drawable used when there is no thumbnail URL.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.util.ScreenUtils;
import com.teldatro.framework.util.DensityUtils;

import java.util.List;

/**
 * 设备网格
 */
public class DeviceGridAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<Device> {

	public DeviceGridAdapter(Context context, int layoutId, List<Device> datas) {
		super(context, layoutId, datas);
	}

	@Override
	protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, Device device, int i) {

		// A null device skips all binding, so the recycled holder keeps whatever the previous
		// binding set.
		if (device != null) {
			if (!TextUtils.isEmpty(device.getName())) {
				viewHolder.setVisible(R.id.store_home_item_tv_name, true);
				viewHolder.setText(R.id.store_home_item_tv_name, device.getName());
			} else {
				viewHolder.setVisible(R.id.store_home_item_tv_name, false);
			}
			// Only status 0 shows the offline marker; every other status value hides it.
			if (device.getStatus() == 0) {//设备状态  0离线
				viewHolder.setVisible(R.id.store_home_item_device_offline, true);
			} else {
				viewHolder.setVisible(R.id.store_home_item_device_offline, false);
			}

			RelativeLayout llContainer = (RelativeLayout) viewHolder.getView(R.id.grid_item_index_device_container);
			int width = ScreenUtils.getScreenWidth(mContext);
			// Example: a 1080px screen where 21dp rounds to 63px gives 1080 - 126 = 954, so each
			// cell is 954 / 4 = 238px wide after integer division.
			width = width - DensityUtils.dpToPxRounded(mContext, 21) * 2;
			llContainer.setLayoutParams(new RelativeLayout.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT));

			ImageView mItemImage = (ImageView) viewHolder.getView(R.id.item_pic);

			// The image is a square 25px smaller than the cell; in the 954px example that is 238 -
			// 25 = 213px per side.
			mItemImage.setLayoutParams(new RelativeLayout.LayoutParams(width / 4 - 25, width / 4 - 25));

			if (!TextUtils.isEmpty(device.getThumbUrl())) {
				// The same drawable that is used for a missing URL is also passed to the loader,
				// along with 20 as the rounding value.
				ImageLoader.loadRoundedImage(mContext, 20, device.getThumbUrl(), R.drawable.mdzy_zwf, mItemImage);
			} else {
				mItemImage.setImageResource(R.drawable.mdzy_zwf);
			}
		}
	}

}
