/*
 * Shows problem category names as single-text rows. The row at selectedPosition gets a white
 * background and yellow text, and every other row gets the main background with black text. The
 * selection is only stored here, so the caller sets it and refreshes the list.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.result.listobj.ProblemCategoryListObj;
import com.teldatro.framework.util.CollectionUtils;

public class ProblemCategoryAdapter extends BaseListAdapter<ProblemCategoryListObj>
{

	/**
	 * -1 leaves every row unselected.
	 */
	private int selectedPosition = -1;

	public ProblemCategoryAdapter(Activity activity)
	{
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		final ViewHolder view;
		if (convertView == null)
		{
			view = new ViewHolder();
			// Inflated against the parent without attaching it, so the row keeps the layout params
			// from its resource.
			convertView = getLayoutInflater().inflate(R.layout.item_info_window_list, parent, false);
			view.textView = (TextView) convertView.findViewById(R.id.item_info_list_item);
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
		}

		// With a null or empty list, a recycled row is returned showing its previous text.
		if (!CollectionUtils.isEmpty(mList))
		{
			ProblemCategoryListObj obj = mList.get(position);
			view.textView.setText(obj.getName());
			if (position == selectedPosition)
			{
				view.textView.setBackgroundResource(R.color.white);
				view.textView.setTextColor(mActivity.getResources().getColor(R.color.main_text_yellow_color));
			}
			else
			{
				view.textView.setBackgroundResource(R.color.main_bg_color);
				view.textView.setTextColor(mActivity.getResources().getColor(R.color.main_text_black_color));
			}

		}

		return convertView;
	}

	public void setSelectedPosition(int position)
	{
		selectedPosition = position;
	}

	public int getSelectedPosition()
	{
		return selectedPosition;
	}

	class ViewHolder
	{
		TextView textView;
	}

}
