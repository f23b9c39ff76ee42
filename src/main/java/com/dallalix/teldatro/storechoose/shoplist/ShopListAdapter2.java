/*
 * Binds FavorShop rows through the parent's bindStoreItem and keeps the parent's way of creating
 * holders.
 */
package com.dallalix.teldatro.storechoose.shoplist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dallalix.teldatro.model.FavorShop;

public class ShopListAdapter2 extends ShopListAdapter<FavorShop> {

    public ShopListAdapter2(Activity activity, ShopActionListener iStoreActionCallback) {
        super(activity);
        this.listener = iStoreActionCallback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder this adapter creates to be a StoreViewHolder.
        bindStoreItem((StoreViewHolder) holder, position);

    }

}
