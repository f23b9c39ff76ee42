/*
 * Turns a list of cruise-shop inspection records into RecyclerView rows, each showing shop name,
 * result, score, rules, photos, description and check time. onCreateViewHolder inflates one row
 * layout for every view type and wraps it in a CruiseDetailViewHolder. onBindViewHolder casts the
 * holder back and fills it from the record at that position in mList. Every bind creates fresh
 * adapters for the nested rule list and photo grid.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseShopDBviewListObj;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;
import com.dallalix.teldatro.ui.adapter.CruisePhotoAdapter;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.widgets.NoneScrollGridView;
import com.teldatro.framework.widgets.NoneScrollListView;

public class CruiseCompleteDetailAdapter extends BaseRecyclerAdapter2<CruiseShopDBviewListObj, RecyclerView.ViewHolder>
{

	public CruiseCompleteDetailAdapter(Activity activity)
	{
		super(activity);
	}


	public CruiseDetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType)
	{
		// Passing false inflates with the parent's layout params but leaves attaching the row to
		// the RecyclerView.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cruise_shop_complete_list, parent, false);
		return new CruiseDetailViewHolder(v);
	}

	public void bindDetailViewHolder(CruiseDetailViewHolder holder , int position)
	{
		// A null record skips all setting, so a recycled holder keeps whatever the last bound
		// record put in its views.
		CruiseShopDBviewListObj t = mList.get(position);
		if(null != t)
		{
			holder.mName.setText(t.getViewShopName());
			// The description view is hidden when the text is null or empty, but its text is still
			// set either way.
			holder.mContent.setVisibility(TextUtils.isEmpty(t.getDescription()) ? View.GONE : View.VISIBLE);
			holder.mContent.setText(t.getDescription());

			// Only -1, 0 and 1 are known results (not applicable, unqualified, qualified), each
			// shown after the result prefix in its own HTML font colour. Any other code, such as
			// 2, shows the placeholder text.
			switch (t.getViewShopStatus())
			{
				case -1:
					holder.mStatus.setText(Html.fromHtml(this.mActivity.getString(R.string.cruise_result_s) + "<font color=\"#e7ad7b\">"+this.mActivity.getString(R.string.not_applicable)+"</font>"));
					break;
				case 0:
					holder.mStatus.setText(Html.fromHtml(this.mActivity.getString(R.string.cruise_result_s) + "<font color=\"#e93e21\">"+this.mActivity.getString(R.string.unqualified)+"</font>"));
					break;
				case 1:
					holder.mStatus.setText(Html.fromHtml(this.mActivity.getString(R.string.cruise_result_s) + "<font color=\"#a9c411\">"+this.mActivity.getString(R.string.qualified)+"</font>"));
					break;
				default:
					holder.mStatus.setText(this.mActivity.getString(R.string.problem_operate_content_nothing));
					break;
			}


			if (!CollectionUtils.isEmpty(t.getRulesBoList()))
			{
				holder.mRuleList.setVisibility(View.VISIBLE);

				// The rule adapter is not clickable and is set on the list before its data, so
				// notifyDataSetChanged is needed to draw the rows.
				CruiseRulesAdapter adapter = new CruiseRulesAdapter(mActivity , null);
				adapter.setClickable(false);
				holder.mRuleList.setAdapter(adapter);
				adapter.setList(t.getRulesBoList());
				adapter.notifyDataSetChanged();
			}else
			{
				holder.mRuleList.setVisibility(View.GONE);
			}

			// A new photo adapter replaces the old one on every bind, so a record without pictures
			// does not keep the previous row's photos attached.
			CruisePhotoAdapter photoAdapter = new CruisePhotoAdapter(mActivity , false , 0);
			holder.mPhotoList.setAdapter(photoAdapter);
			if(!CollectionUtils.isEmpty(t.getPictureList()))
			{
				photoAdapter.setList(t.getPictureList());
			}

			holder.mScore.setText(this.mActivity.getString(R.string.score_s , StringUtils.formatDecimal(t.getScore() , 1)));

			// A null or empty creation time shows the same placeholder text as an unknown status.
			if(!TextUtils.isEmpty(t.getRecordCreateTime()))
			{
				holder.mTime.setText(this.mActivity.getString(R.string.check_time_s , t.getRecordCreateTime()));
			}else
			{
				holder.mTime.setText(this.mActivity.getString(R.string.problem_operate_content_nothing));
			}

		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder returns a CruiseDetailViewHolder for every
		// view type.
		bindDetailViewHolder((CruiseDetailViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createDetailViewHolder(parent,viewType);
	}

	/**
	 * ButterKnife.bind in the constructor fills these fields from the row view, so they are set
	 * before bindDetailViewHolder reads them.
	 */
	class CruiseDetailViewHolder extends RecyclerView.ViewHolder
	{
		@Bind(R.id.item_cruise_shop_complete_name)
		TextView mName;
		@Bind(R.id.item_cruise_shop_complete_status)
		TextView mStatus;
		@Bind(R.id.item_cruise_shop_complete_score)
		TextView mScore;
		@Bind(R.id.item_cruise_shop_complete_rules)
		NoneScrollListView mRuleList;
		@Bind(R.id.item_cruise_shop_complete_photo_list)
		NoneScrollGridView mPhotoList;
		@Bind(R.id.item_cruise_shop_complete_content)
		TextView mContent;
		@Bind(R.id.item_cruise_shop_complete_time)
		TextView mTime;

		CruiseDetailViewHolder(View view)
		{
			super(view);
			ButterKnife.bind(this,view);
		}
	}
}
