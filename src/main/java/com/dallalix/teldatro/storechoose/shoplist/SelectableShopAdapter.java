/*
 * Binds FavorShop rows with the item_shop_list_change layout and groups them under headers keyed
 * on each shop's sort letter. The Activity and ShopActionListener go to the parent adapter, which
 * also supplies mList, getItem, bindShopItem and the selectedShops map. selectAll sets every
 * shop's checked flag and updates selectedShops to match, then redraws the whole list;
 * getSelectedShops copies the map's values into a list.
 */
package com.dallalix.teldatro.storechoose.shoplist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供带选择框的门店列表数据
 */
public class SelectableShopAdapter extends ShopListAdapter<FavorShop> {

    public SelectableShopAdapter(Activity activity, ShopActionListener iStoreActionCallback) {
        super(activity);
        this.listener = iStoreActionCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list_change, parent, false);
        return new ShopViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindShopItem(position, (ShopViewHolder) viewHolder);
    }

    @Override
    public long getHeaderId(int position) {
        // Headers are grouped by the char code of the first character, so "A" and "Abc" share a
        // header. This needs a non-empty sort letter.
        return getItem(position).getSortLetter().charAt(0);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        String showValue = getItem(position).getSortLetter();
        textView.setText(showValue);
    }

    /**
     * 全选/全不选
     *
     * @param isSelectAll
     */
    public void selectAll(boolean isSelectAll) {
        // Unchecking clears the map before the flags so that no stale entries remain; checking
        // puts each shop under its id, so calling it twice stores each shop only once.
        if (!isSelectAll) {
            selectedShops.clear();
            for (FavorShop shop : mList) {
                shop.setChecked(false);
            }
            notifyDataSetChanged();
        } else {
            for (FavorShop user : mList) {
                user.setChecked(true);
                selectedShops.put(user.getId(), user);
            }
            notifyDataSetChanged();
        }
    }

    public List<FavorShop> getSelectedShops() {
        // Builds a new list each call, so callers can change it without touching the selection.
        List<FavorShop> arrayList = new ArrayList<>();
        for (int i = 0; i < selectedShops.size(); i++) {
            arrayList.add(selectedShops.valueAt(i));
        }
        return arrayList;
    }
}
