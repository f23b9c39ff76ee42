/*
 * Binds FavorShop rows with the same item_shop_list_change layout and bindShopItem path as the
 * selectable adapter, and adds a header id. It has no selection helpers of its own.
 */
package com.dallalix.teldatro.storechoose.shoplist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;

/**
 * <p/>
 * 提供修改门店列表数据
 */
public class ShopChangeAdapter extends ShopListAdapter<FavorShop> {

    public ShopChangeAdapter(Activity activity, ShopActionListener iStoreActionCallback) {
        super(activity);
        this.listener = iStoreActionCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list_change, parent, false);
        return new ShopViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShopItem(position, (ShopViewHolder) holder);
    }

    @Override
    public long getHeaderId(int position) {
        // Each header id is the char code of the sort letter's first character, so rows that share
        // it fall under one header. The sort letter must not be empty.
        return getItem(position).getSortLetter().charAt(0);
    }
}
