/*
 * Shows problem category details as single-text rows. The selected row gets a dark white
 * background and yellow text, and the others get white with black text. getSelectedRules turns the
 * selected row into a RulesObj carrying its name and id.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.result.listobj.ProblemCategoryDetailListObj;
import com.dallalix.teldatro.result.obj.RulesObj;
import com.teldatro.framework.util.CollectionUtils;

public class ProblemCategoryDetailAdapter extends BaseListAdapter<ProblemCategoryDetailListObj>
{

	/**
	 * -1 leaves every row unselected and makes getSelectedRules return an empty RulesObj.
	 */
	private int selectedPosition = -1;

	public ProblemCategoryDetailAdapter(Activity activity)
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

		if (!CollectionUtils.isEmpty(mList))
		{
			view.textView.setText(mList.get(position).getName());
			if (position == selectedPosition)
			{
				view.textView.setBackgroundResource(R.color.dark_white);
				view.textView.setTextColor(mActivity.getResources().getColor(R.color.main_text_yellow_color));
			}
			else
			{
				view.textView.setBackgroundResource(R.color.white);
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
	
	/**
	 * Always returns a new RulesObj. With no selection or an empty list, name and id are left
	 * unset; a selectedPosition past the end of the list throws IndexOutOfBoundsException.
	 */
	public RulesObj getSelectedRules()
	{
		RulesObj rulesObj = new RulesObj();
		if(selectedPosition > -1 && !CollectionUtils.isEmpty(mList))
		{
			rulesObj.setName(mList.get(selectedPosition).getName());
			rulesObj.setId(mList.get(selectedPosition).getId());
		}
		return rulesObj;
	}

	class ViewHolder
	{
		TextView textView;
	}

}
