/*
 * Binds FavorShop rows with the item_storechoose_list layout through the parent's bindStoreItem,
 * and supplies sticky-header ids for the StickyHeaderAdapter interface.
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
 * 提供商户选择列表数据
 */
public class StoreChooseAdapter extends ShopListAdapter<FavorShop>
        implements com.oblaria.stickyrecyclerview.StickyHeaderAdapter<RecyclerView.ViewHolder> {

    public StoreChooseAdapter(Activity activity, ShopActionListener iStoreActionCallback) {
        super(activity);
        this.listener = iStoreActionCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storechoose_list, parent, false);
        return new StoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindStoreItem((StoreViewHolder) viewHolder, position);
    }

    @Override
    public long getHeaderId(int position) {
        // Positions include the leading header rows, so headerCount is subtracted to reach the
        // data index, e.g. with headerCount 1, position 3 reads item 2. The sort letter must not
        // be empty.
        return getItem(position - headerCount).getSortLetter().charAt(0);
    }
}
