/*
 * RecyclerView form of the shop tag list: each item shows a tag name, a nested grid of the tag's
 * shops and an optional button that opens LeableShopActivity for the tag. onCreateViewHolder and
 * onBindViewHolder only delegate to createTagHolder and bindTagHolder. Items come from the base
 * adapter's list, which must hold UserShopTagModel objects.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.ui.activity.LeableShopActivity;
import com.teldatro.framework.widgets.NoneScrollGridView;

public class ShopTagRecyclerAdapter extends BaseRecyclerAdapter2 {

	private ShopTagListAdapter.OnShopClickListener shopClickListener;

	public ShopTagRecyclerAdapter(Activity context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createTagHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every holder comes from createTagHolder, so the cast to ShopTagHolder holds for every
		// view type.
		bindTagHolder((ShopTagHolder) holder, position);
	}

	public ShopTagHolder createTagHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_usershoptag, viewGroup, false);
		return new ShopTagHolder(view);
	}

	public void bindTagHolder(final ShopTagHolder holder, int position) {
		// The base list is untyped, so an element that is not a UserShopTagModel fails here with a
		// ClassCastException.
		final UserShopTagModel mUserShopTag = (UserShopTagModel) getList().get(position);
		// A fresh inner adapter on each bind keeps a reused holder from showing the previous tag's
		// shops.
		FavorShopAdapter3 userShopTagAdapter = new FavorShopAdapter3(mActivity);

		if (!TextUtils.isEmpty(mUserShopTag.getTagName())) {
			holder.tagName.setText(mUserShopTag.getTagName().trim());
		} else {
			holder.tagName.setText("");
		}

		userShopTagAdapter.setList(mUserShopTag.getShops());
		holder.shopGrid.setAdapter(userShopTagAdapter);
		userShopTagAdapter.getList().clear();
		userShopTagAdapter.getList().addAll(mUserShopTag.getShops());
		userShopTagAdapter.notifyDataSetChanged();

		// The grid position indexes this tag's shops; while the click listener is null, taps do
		// nothing.
		holder.shopGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (null != shopClickListener) {
					shopClickListener.onShopClick(mUserShopTag.getShops().get(position));
				}
			}
		});

		// The button depends on the tag's reported shop count, not on the size of the shop list: a
		// count of 5 shows it, and 4 or fewer hides it. Its click listener is set only when it is
		// visible. Visibility is reset on every bind so a recycled holder does not keep the old
		// state.
		if (mUserShopTag.getShopCount() > 4) {
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, LeableShopActivity.class);
					intent.putExtra("INTENT_SHOPLEABLE", mUserShopTag.getId());
					intent.putExtra("INTENT_LEABLENAME", mUserShopTag.getTagName());
					mActivity.startActivity(intent);
				}
			});
		} else {
			holder.moreButton.setVisibility(View.GONE);
		}


	}

	/**
	 * Looks up the three child views of item_usershoptag once per holder, so binding does no
	 * lookups.
	 */
	public class ShopTagHolder extends RecyclerView.ViewHolder {

		TextView tagName;

		NoneScrollGridView shopGrid;

		Button moreButton;

		public ShopTagHolder(View itemView) {
			super(itemView);

			tagName = itemView.findViewById(R.id.usershoptag_shoptag);
			shopGrid = itemView.findViewById(R.id.usershoptat_shop);
			moreButton = itemView.findViewById(R.id.usershoptag_more);
		}
	}


	public interface OnShopSelectListener {
		public void onShopSelected(FavorShop mShopList);
	}

	public ShopTagListAdapter.OnShopClickListener getShopClickListener() {
		return shopClickListener;
	}

	public void setShopClickListener(ShopTagListAdapter.OnShopClickListener shopClickListener) {
		this.shopClickListener = shopClickListener;
	}

}
