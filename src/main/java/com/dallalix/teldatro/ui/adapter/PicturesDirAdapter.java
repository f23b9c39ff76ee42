/*
 * Lists picture directories by name, inflating each row once at a fixed dp65 height and caching
 * its title view in a tag holder for reuse.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Pictures;

/**
 * 图片目录列表Adapter
 */
public class PicturesDirAdapter extends BaseListAdapter<Pictures> {

	/**
	 * Adapter构造方法
	 * 
	 * @param activity
	 */
	public PicturesDirAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DirViewHolder view;
		if (convertView == null) {
			view = new DirViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.pictures_center_dir_list_item, null);
			view.titleView = (TextView) convertView.findViewById(R.id.pictures_center_dir_list_item_title);
			// Height is fixed once per inflated row; reused rows keep it.
			AbsListView.LayoutParams lps = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, mActivity.getResources().getDimensionPixelSize(R.dimen.dp65));
			convertView.setLayoutParams(lps);
			convertView.setTag(view);
		} else {
			view = (DirViewHolder) convertView.getTag();
		}

		Pictures mItemData = null;

		// An empty list leaves the item null, so nothing is bound.
		if (!mList.isEmpty()) {
			mItemData = mList.get(position);
		}

		if (mItemData != null) {
			String name = mItemData.getName();
			// An empty or null name leaves the recycled row's previous title in place.
			if (!TextUtils.isEmpty(name)) {
				view.titleView.setText(name);
			}
		}
		return convertView;
	}

	class DirViewHolder {
		TextView titleView;
	}
}
