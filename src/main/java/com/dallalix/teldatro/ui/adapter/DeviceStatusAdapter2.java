/*
 * Shows device status rows in a list that has a header and footer. Each
 * DeviceStatusListForAppEntity row gets the device type, a running or exception label, and seven
 * dots. indexDeviceDates must be called with the ordered date list before binding, because the
 * shared date-to-index map decides which dot each record lights. Row clicks are routed to the
 * adapter itself, which is registered as each row's click listener.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.DeviceStatusListForAppEntity;
import com.teldatro.framework.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public class DeviceStatusAdapter2 extends HeaderFooterAdapter<Object> {
	private final int itemType = 1;

	/**
	 * Maps a record date string to its dot position. If a date appears twice, the later index wins
	 * because put overwrites.
	 */
	private HashMap<String,Integer> dateIndexMap=new HashMap<>();

	public DeviceStatusAdapter2(Activity act) {
		super(act);
	}

	public void indexDeviceDates(List<String> deviceDateList) {
		// Clearing first ensures dates from an earlier call cannot light dots for the new date
		// list.
		dateIndexMap.clear();
		for (int i = 0; i < deviceDateList.size(); i++) {
			dateIndexMap.put(deviceDateList.get(i),i);
		}
	}

	@Override
	protected void bindHeader(View headerView) {}

	@Override
	protected void bindFooter(View footerView) {}

	@Override
	protected int getItemType(int position) {
		Object object = items.get(position);

		// Only entity items get type 1; every other object falls back to the superclass's view
		// type.
		if (object instanceof DeviceStatusListForAppEntity) {
			return 1;
		}

		return super.getItemViewType(position);
	}

	@Override
	protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createItemViewHolder builds a DeviceStatusViewHolder for every
		// viewType.
		DeviceStatusViewHolder holderTemp = (DeviceStatusViewHolder) holder;
		int type = getItemViewType(position);
		switch (type) {
			// Only type 1 binds; itemType works as a case label because it is a final constant.
			case itemType:
				holderTemp.bind(position);
			default:
				break;

		}
	}

	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

    	View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_store_device_status, parent, false);
		DeviceStatusViewHolder holder = new DeviceStatusViewHolder(view);
		if (view != null) {
			// Passing this compiles only if HeaderFooterAdapter is a View.OnClickListener, so row
			// clicks reach the adapter's own onClick.
			view.setOnClickListener(this);
		}
		return holder;

	}

	class DeviceStatusViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView statusView;

		/**
		 * There is one dot per date position, indexed 0 to 6 by dateIndexMap.
		 */
		ImageView[] pointViews=new ImageView[7];

		DeviceStatusViewHolder(View itemView) {
			super(itemView);
			this.nameView = (TextView) itemView.findViewById(R.id.tv_device_name);
			this.statusView = (TextView) itemView.findViewById(R.id.tv_status);
			this.pointViews[0] = (ImageView) itemView.findViewById(R.id.iv_point_0);
			this.pointViews[1] = (ImageView) itemView.findViewById(R.id.iv_point_1);
			this.pointViews[2] = (ImageView) itemView.findViewById(R.id.iv_point_2);
			this.pointViews[3] = (ImageView) itemView.findViewById(R.id.iv_point_3);
			this.pointViews[4] = (ImageView) itemView.findViewById(R.id.iv_point_4);
			this.pointViews[5] = (ImageView) itemView.findViewById(R.id.iv_point_5);
			this.pointViews[6] = (ImageView) itemView.findViewById(R.id.iv_point_6);

		}

		public void bind(int position) {
			DeviceStatusListForAppEntity entity = (DeviceStatusListForAppEntity) items.get(position);
			nameView.setText(entity.deviceType);
			//设备是否在线
			if (entity.online == 0) {//0离线1在线
				statusView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.message_red_ll));
				statusView.setText(BaseApplication.getStringById(R.string.exception));
			} else if (entity.online == 1) {
				statusView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.p2r_sub_text));
				statusView.setText(BaseApplication.getStringById(R.string.deviceinfo_running));
			}

			// All dots are hidden first so a recycled holder shows no stale dots, and dates
			// without a record stay hidden.
			for (int i=0;i<pointViews.length;i++){
				pointViews[i].setVisibility(View.INVISIBLE);
			}
				if (!CollectionUtils.isEmpty(entity.record)){
					int size=entity.record.size();

					for (int i=0;i<size;i++){
						DeviceStatusListForAppEntity.DeviceStatusRecord record = entity.record.get(i);
						// Example: if the indexed dates are d0 to d6 and a record has recordTime
						// d2 and online 1, dot 2 becomes visible and green; any other online value
						// makes it red.
						if (dateIndexMap.containsKey(record.recordTime)){
							int index = dateIndexMap.get(record.recordTime);
							if (index!=-1){
								pointViews[index].setVisibility(View.VISIBLE);
								pointViews[index].setImageResource(entity.record.get(i).online== 1?R.drawable.circle_border_and_fill_green:R.drawable.circle_border_and_fill_red);
							}
				}
			}
		}
	}
	}
}
