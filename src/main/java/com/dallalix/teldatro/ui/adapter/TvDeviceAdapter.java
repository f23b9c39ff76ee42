/*
 * Binds each TvDeviceModel into one row of a caller-given layout, showing the device name and MAC
 * address in two text views.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.TvDeviceModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TvDeviceAdapter extends CommonAdapter<TvDeviceModel> {

	/**
	 * layoutId must contain item_tvdevlist_tv_name and item_tvdevlist_tv_mac, which convert fills
	 * for every row.
	 */
	public TvDeviceAdapter(Context context, int layoutId, List<TvDeviceModel> datas) {
		super(context, layoutId, datas);
	}

	@Override
	protected void convert(ViewHolder holder, TvDeviceModel tvDeviceModel, int i) {
		holder.setText(R.id.item_tvdevlist_tv_name, tvDeviceModel.getMacName());
		holder.setText(R.id.item_tvdevlist_tv_mac, tvDeviceModel.getMac());
	}
}
