package com.dallalix.teldatro.ui.adapter;

import android.content.Context;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.TvDeviceModel;
import com.zhy.a.a.a_2;
import com.zhy.a.a.a.c_2;

import java.util.List;

public class TvDeviceAdapter extends a_2<TvDeviceModel> {

	public TvDeviceAdapter(Context context, int layoutId, List<TvDeviceModel> datas) {
		super(context, layoutId, datas);
	}

	@Override
	protected void a(c_2 holder, TvDeviceModel tvDeviceModel, int i) {
		holder.a(R.id.item_tvdevlist_tv_name, tvDeviceModel.getMacName());
		holder.a(R.id.item_tvdevlist_tv_mac, tvDeviceModel.getMac());
	}
}
