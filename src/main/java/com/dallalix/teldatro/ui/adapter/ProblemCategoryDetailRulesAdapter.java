/*
 * Shows rule descriptions that the user toggles on and off by tapping a row. The checked flag is
 * stored on each list item, not in the adapter, so it survives recycling and can be read back from
 * the list itself. Checked rows show yellow text and unchecked rows dark text, all on the main
 * background.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.result.listobj.ProblemCategoryDetailRulesListObj;
import com.teldatro.framework.util.CollectionUtils;

public class ProblemCategoryDetailRulesAdapter extends BaseListAdapter<ProblemCategoryDetailRulesListObj>
{

	public ProblemCategoryDetailRulesAdapter(Activity activity)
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

			final ProblemCategoryDetailRulesListObj itemData = mList.get(position);
			view.textView.setText(itemData.getDescription());

			// The background is set on every binding, so a recycled row never keeps another
			// background.
			view.textView.setBackgroundResource(R.color.main_bg_color);
			if (itemData.getHasChecked())
			{
				view.textView.setTextColor(mActivity.getResources().getColor(R.color.main_text_yellow_color));
			}
			else
			{
				view.textView.setTextColor(mActivity.getResources().getColor(R.color.main_text_dark_color));
			}

			// Each binding replaces the click handler. It flips the flag of the item at the bound
			// position, and the full refresh redraws that row's text color.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mList.get(position).getHasChecked())
					{
						mList.get(position).setHasChecked(false);
					}
					else
					{
						mList.get(position).setHasChecked(true);
					}

					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	class ViewHolder
	{
		TextView textView;
	}

}
