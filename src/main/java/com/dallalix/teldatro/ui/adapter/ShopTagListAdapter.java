/*
 * Renders each user shop tag as a list row with the tag name, a nested non-scrolling grid of that
 * tag's shops and a button that opens LeableShopActivity for the tag. Rows come from the base list
 * adapter. A tap on a shop in a grid is handed to the OnShopClickListener along with the matching
 * FavorShop.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.dallalix.teldatro.util.ViewHolderUtils;
import com.teldatro.framework.widgets.NoneScrollGridView;

/**
 * 关联的标签集合
 */
public class ShopTagListAdapter extends BaseListAdapter<UserShopTagModel> {

	/**
	 * Optional; while it is null, taps on shops in the grids are ignored.
	 */
	private OnShopClickListener shopClickListener;

	public ShopTagListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserShopTagModel mUserShopTag = getList().get(position);
		// A new inner adapter is built on every getView call, so a recycled row never keeps the
		// shops of the tag it showed before.
		FavorShopAdapter3 userShopTagAdapter = new FavorShopAdapter3(mActivity);

		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_usershoptag, parent, false);
		}

		TextView shopTagTv = ViewHolderUtils.get(convertView, R.id.usershoptag_shoptag);
		NoneScrollGridView shopsGv = ViewHolderUtils.get(convertView, R.id.usershoptat_shop);
		Button moreBt = ViewHolderUtils.get(convertView, R.id.usershoptag_more);

		// The tag name is trimmed before display; an empty or null name clears the text.
		if (!TextUtils.isEmpty(mUserShopTag.getTagName())) {
			shopTagTv.setText(mUserShopTag.getTagName().trim());
		} else {
			shopTagTv.setText("");
		}

		userShopTagAdapter.setList(mUserShopTag.getShops());
		shopsGv.setAdapter(userShopTagAdapter);
		userShopTagAdapter.getList().clear();
		userShopTagAdapter.getList().addAll(mUserShopTag.getShops());
		userShopTagAdapter.notifyDataSetChanged();

		// The grid position is an index straight into this tag's shop list. The listener is
		// replaced on each call, so it always refers to the tag now shown.
		shopsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (null != shopClickListener) {
					shopClickListener.onShopClick(mUserShopTag.getShops().get(position));
				}
			}
		});

		moreBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras carry the tag id and tag name to the opened screen. In this adapter
				// the button is live for every tag, whatever its shop count.
				Intent intent = new Intent(mActivity, LeableShopActivity.class);
				intent.putExtra("INTENT_SHOPLEABLE", mUserShopTag.getId());
				intent.putExtra("INTENT_LEABLENAME", mUserShopTag.getTagName());
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

	public interface OnShopClickListener {
		void onShopClick(FavorShop item);
	}

	public OnShopClickListener getShopClickListener() {
		return shopClickListener;
	}

	public void setShopClickListener(OnShopClickListener shopClickListener) {
		this.shopClickListener = shopClickListener;
	}
}
