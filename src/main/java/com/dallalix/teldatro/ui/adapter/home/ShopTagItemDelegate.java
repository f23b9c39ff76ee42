package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fallback delegate that takes every tag type not listed in isForViewType.
 */
public class ShopTagItemDelegate extends BaseTagDelegate {

	private Context context;
	private OnShopClickListener listener;

	public ShopTagItemDelegate(Context context, OnShopClickListener onItemClickListener, List<SwipeItemLayout> ItemList) {
		this.context = context;
		listener = onItemClickListener;
		this.openedSwipes = ItemList;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_shoptag_new;
	}

	@Override
	public boolean isForViewType(UserShopTagModel item, int position) {
		// A tag type missing from this list also goes to this delegate. Adding a delegate for a
		// new type means adding its code here, so that two delegates do not both match.
		return item.getTagType() != 5 && item.getTagType() != 6 && item.getTagType() != 8
			&& item.getTagType() != 9 && item.getTagType() != 7
			&& item.getTagType() != 12 && item.getTagType() != 14 && item.getTagType() != 11
			&& item.getTagType() != 10 && item.getTagType() != 12;
	}

	@Override
	public void convert(ViewHolder holder, final UserShopTagModel homeModel, int position) {
		super.convert(holder, homeModel, position);
		// Exceptions while binding are caught and dropped, so the row keeps whatever its views
		// already held.
		try {
			RecyclerView shopsGv = (RecyclerView) holder.getView(R.id.usershoptat_shop);
			List<FavorShop> list = new ArrayList<>();
			// The down arrow is shown only for tag type 1.
			arrowDown.setVisibility(homeModel.getTagType() == 1 ? View.VISIBLE : View.INVISIBLE);
			if (homeModel.getShops() == null || homeModel.getShops().size() == 0) {
				shopsGv.setVisibility(View.GONE);
			} else {
				shopsGv.setVisibility(View.VISIBLE);
				// The nested grid is made non-focusable so it does not take focus inside the outer
				// list.
				shopsGv.setFocusableInTouchMode(false);
				shopsGv.setFocusable(false);
				GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
				shopsGv.setLayoutManager(gridLayoutManager);

				// At most 3 shops are shown, one row of the 3-column grid.
				if (homeModel.getShops() != null && homeModel.getShops().size() > 3) {
					for (int i = 0; i < 3; i++) {
						list.add(homeModel.getShops().get(i));
					}
				} else {
					list.addAll(homeModel.getShops());
				}
				ShopListAdapter userShopTagAdapter = new ShopListAdapter(context, R.layout.item_home_shoplist, list);
				// The title is set only when shops exist and the name is not blank. Otherwise the
				// view keeps its earlier text.
				if (!TextUtils.isEmpty(homeModel.getTagName())) {
					functionTitle.setText(homeModel.getTagName().trim());
				}

				shopsGv.setAdapter(userShopTagAdapter);
				userShopTagAdapter.notifyDataSetChanged();
				userShopTagAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
						if (listener != null) {
							// The clicked position indexes the full shop list. This matches
							// because the displayed list is its first three entries in order.
							listener.onShopClick(homeModel.getShops().get(position));
						}
					}

					@Override
					public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
						return false;
					}
				});
			}
		} catch (Exception e) {
		}
	}

	public interface OnShopClickListener {
		void onShopClick(FavorShop shop);
	}
}
