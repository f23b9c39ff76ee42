/*
 * Shows search results as rows of a recycler list, each with the shop name and a check image.
 * Tapping the check image or the row reports the shop and its position to the
 * ShopListAdapter.ShopActionListener passed in. The adapter never changes a shop's checked state
 * itself, so the check image changes only after the listener updates the shop and the list is
 * redrawn.
 */
package com.dallalix.teldatro.storechoose.shoplist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;

/**
 * The shops found by the chooser's search: name and check box. Tapping the box toggles the
 * shop, tapping the row picks it.
 */
public class ShopSearchAdapter extends BaseRecyclerAdapter<FavorShop> {

    /**
     * May be null, in which case taps do nothing.
     */
    private ShopListAdapter.ShopActionListener listener;

    public ShopSearchAdapter(Activity activity, ShopListAdapter.ShopActionListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(getLayoutInflater().inflate(R.layout.item_storechoose_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both click handlers capture this shop and position at bind time. They are set again on
        // every bind, so a recycled row reports its new shop.
        final FavorShop shop = getItem(position);
        // The cast holds because onCreateViewHolder only ever creates SearchViewHolder.
        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        viewHolder.nameView.setText(shop.getName());
        viewHolder.checkView.setImageResource(shop.isChecked() ? R.drawable.checkbox_selected : R.drawable.checkbox);
        viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckChanged(position, shop);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStoreClick(position, shop);
                }
            }
        });
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkView;

        SearchViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_shop_list_name);
            checkView = (ImageView) itemView.findViewById(R.id.item_shop_list_check);
        }
    }
}
