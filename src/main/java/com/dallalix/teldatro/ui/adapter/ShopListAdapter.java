/*
 * Lists shops in a RecyclerView under sticky letter headers, with an optional address line for
 * each shop. getHeaderId gives each position the char code of its sort letter's first char, so
 * shops starting with the same letter get the same header id. onBindHeaderViewHolder fills the
 * header with that sort letter. Row taps go to ShopCallback with the current adapter position, the
 * showLocation flag and the shop id. getPositionForSection lets a caller find the first shop under
 * a letter.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.util.StringUtils;

public class ShopListAdapter extends BaseRecyclerAdapter<ShopListObj> implements StickyHeaderAdapter<RecyclerView.ViewHolder>{

    public interface ShopCallback {
        void onShopClick(int position, boolean showLocation, int storeId);
    }

    private class ShopViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        LinearLayout locationContainer;
        TextView shopNameView;
        TextView locationView;
        ShopViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.item_shop_choose_list_layout);
            locationContainer = (LinearLayout) itemView.findViewById(R.id.item_shop_choose_location_layout);
            shopNameView = (TextView) itemView.findViewById(R.id.item_shop_choose_list_item);
            locationView = (TextView) itemView.findViewById(R.id.item_shop_choose_list_location);
        }
    }

    private ShopCallback callback=null;
    /**
     * Defaults to true, and the two-argument constructor keeps that default.
     */
    private boolean showLocation=true;

    public ShopListAdapter(Activity activity,ShopCallback c) {
        super(activity);
        this.callback=c;
    }

    public ShopListAdapter(Activity activity,boolean showLocation,ShopCallback c) {
        super(activity);
        this.showLocation=showLocation;
        this.callback=c;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_choose_list, parent, false);
        return new ShopViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ShopViewHolder holder = (ShopViewHolder) viewHolder;
        final ShopListObj data = mList.get(position);
        if(data!=null) {
            holder.shopNameView.setText(data.getName());
            if(showLocation){
                holder.locationContainer.setVisibility(View.VISIBLE);
                // Shows the address, or the problem_operate_content_nothing string when
                // StringUtils reports the address as empty.
                holder.locationView.setText(!StringUtils.isEmpty((CharSequence) data.getAddress())?data.getAddress():mActivity.getString(R.string.problem_operate_content_nothing));
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback!=null){
                        // getAdapterPosition is read at tap time, so the reported position follows
                        // the row if items move, whereas data and its id are fixed when the row is
                        // bound.
                        callback.onShopClick(holder.getAdapterPosition(),showLocation,data.getId());
                    }
                }
            });
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the sort letter's first char; e.g. "A" gives 65.
        // Unlike getPositionForSection, it is not upper-cased, so "a" and "A" give different ids.
        return getItem(position).getSortLetter().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyleview_header, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView=(TextView)holder.itemView;
        String showValue=getItem(position).getSortLetter();
        textView.setText(showValue);
    }

    /**
     * Returns the index of the first shop whose whole sort letter, upper-cased in the default
     * locale, equals section, or -1 if none does. For example, a sort letter "b" matches section
     * "B", while empty or null sort letters are skipped.
     */
    public int getPositionForSection(String section) {
        for (int i=0;i<getItemCount();i++){
            String sortStr = mList.get(i).getSortLetter();
            if (!StringUtils.isEmpty((CharSequence) sortStr)&&sortStr.toUpperCase().equals(section)) {
                return i;
            }
        }
        return -1;
    }
}
