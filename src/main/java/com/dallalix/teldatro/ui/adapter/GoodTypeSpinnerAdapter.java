/*
 * Supplies spinner rows that show the category name of each GoodType in a list that the caller
 * passes in or later swaps through updateGoodTypes. getView reuses a row view and its
 * SpinnerViewHolder tag, then writes the name for the requested position.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.GoodType;

import java.util.ArrayList;
import java.util.List;

public class GoodTypeSpinnerAdapter extends BaseAdapter {

	private Context context;
	private List<GoodType> goodTypes = new ArrayList<>();

	public GoodTypeSpinnerAdapter(Context context, List<GoodType> goodTypeList) {
		this.context = context;
		// The caller's list replaces the empty default and must not be null, since getCount calls
		// size on it.
		this.goodTypes = goodTypeList;
	}

	public void updateGoodTypes(List<GoodType> goodTypeList) {
		this.goodTypes = goodTypeList;
		// Redraws the spinner with the new list, which is stored by reference and not copied.
		notifyDataSetChanged();
	}
	
	public List<GoodType> getGoodTypes() {
		return goodTypes;
	}

	@Override
	public int getCount() {
		return goodTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return goodTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goodtype_spinner, null);
			viewHolder = new SpinnerViewHolder();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SpinnerViewHolder) convertView.getTag();
		}

		// The lookup runs on every bind, recycled rows included, before the holder is used.
		viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvgoodtypename);
		viewHolder.nameView.setText(goodTypes.get(position).getCategoryName());

		return convertView;
	}

	class SpinnerViewHolder {

		TextView nameView;
	}
}
