/*
 * RecyclerView adapter for a list of shops held as FavorShop items in mList, with a sticky header
 * showing each item's sort letter. It binds two kinds of row. StoreViewHolder rows, which
 * onCreateViewHolder inflates, show a name and a check box. ShopViewHolder rows also have a favor
 * button and up to two device thumbnails. How rows react depends on the group in StoreChooseCache.
 * With selectMode 0 a click goes to the listener, and with selectMode 1 it toggles the shop's
 * checked state, which selectedShops tracks. Group key 3 turns on the favor and device views.
 * headerCount converts between adapter positions and mList indexes.
 */
package com.dallalix.teldatro.storechoose.shoplist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.ui.activity.DeviceListActivity;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.List;

public class ShopListAdapter<T> extends BaseRecyclerAdapter<T> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Number of rows placed before the first list item; an adapter position minus headerCount
     * gives the mList index. Example: with 1 header, adapter position 3 is mList.get(2).
     */
    protected int headerCount = 0;
    /**
     * May be null; most click handlers check it before use.
     */
    protected ShopActionListener listener;
    /**
     * Checked shops keyed by shop id, so toggling the same shop twice removes it again.
     */
    protected SparseArray<FavorShop> selectedShops = new SparseArray<>();

    public ShopListAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Every position returns the same id, so all rows belong to one header group.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storechoose_list, parent, false);
        return new StoreViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyleview_header, parent, false);
        // Made as an anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(v){};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast needs the header layout's root view to be a TextView.
        TextView textView = (TextView) holder.itemView;
        String showValue = ((FavorShop)getItem(position-headerCount)).getSortLetter();
        textView.setText(showValue);
    }

    /**
     * Returns the mList index (not the adapter position) of the first item whose uppercased sort
     * letter equals section exactly, so section must be uppercase to match. Example: with letters
     * "b" and "C", section "C" gives 1 and section "c" gives -1. Items with empty sort letters are
     * skipped.
     */
    public int findPositionForSection(String section) {
        for (int i = 0; i < getItemCount()-headerCount; i++) {
            FavorShop store = (FavorShop) mList.get(i);
            String sortStr = store.getSortLetter();
            if(!StringUtils.isEmpty((CharSequence) sortStr) && sortStr.toUpperCase().equals(section)){
                return i;
            }
        }
        return -1;
    }

    /**
     * position is an adapter position, and the item is read at position minus headerCount.
     */
    protected void bindStoreItem(final StoreViewHolder holder , final int position){
        final FavorShop data = (FavorShop) mList.get(position -headerCount);
        if(data != null){
            holder.nameView.setText(data.getName());
            holder.checkView.setImageResource(data.isChecked()?R.drawable.checkbox_selected:R.drawable.checkbox);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The mode is read at click time, not at bind time. Mode 0 reports the
                        // index captured when the row was bound, while mode 1 uses the holder's
                        // current position so the toggle reaches the right item after the list
                        // changes.
                        if(StoreChooseCache.getInstance().getGroup().getSelectMode() == 0 ){
                            listener.onStoreClick(position -headerCount,data);
                        }else if(StoreChooseCache.getInstance().getGroup().getSelectMode() == 1){
                            onShopChecked(data,holder.getAdapterPosition()-headerCount);
                        }
                    }
                }
            });

        }
    }

    /**
     * position is an mList index. Only selectMode 1 does anything; other modes fall through the
     * switch. The listener must be set when this runs in mode 1, because onCheckChanged is called
     * without a null check.
     */
    public void onShopChecked(FavorShop data, int position) {
        int contactId = data.getId();
        switch (StoreChooseCache.getInstance().getGroup().getSelectMode()){
            case 1:
                if (data.isChecked()) {
                    ((FavorShop) mList.get(position)).setChecked(false);
                    selectedShops.remove(contactId);
                } else {
                    ((FavorShop) mList.get(position)).setChecked(true);
                    selectedShops.put(contactId, (FavorShop) mList.get(position));
                }
                // Converts back to an adapter position so only this row is redrawn with its new
                // check icon.
                notifyItemChanged(headerCount + position);
                listener.onCheckChanged(position,data);
                break;
        }
    }

    /**
     * Here position is used directly as the mList index.
     */
    protected void bindShopItem(final int position , final ShopViewHolder holder){
        final FavorShop itemData = (FavorShop) mList.get(position);

        // The check box is wired only if ShopViewHolder made it visible, which it does in modes 1
        // and 2.
        if(holder.checkView.getVisibility() == View.VISIBLE){
            holder.checkView.setImageResource(itemData.isChecked()?R.drawable.checkbox_selected:R.drawable.checkbox);
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShopChecked(itemData,holder.getAdapterPosition());
                }
            });
        }
        // An empty name leaves whatever text the view already shows.
        if(!TextUtils.isEmpty(itemData.getName())){
            holder.nameView.setText(itemData.getName());
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing on an empty list or without a listener, and mode 2 rows do
                // nothing here either.
                if(!CollectionUtils.isEmpty(mList) && listener != null) {
                    if(StoreChooseCache.getInstance().getGroup().getSelectMode() == 1){
                        onShopChecked(itemData,holder.getAdapterPosition());
                    }else if(StoreChooseCache.getInstance().getGroup().getSelectMode() == 0 ){
                        listener.onStoreClick(position -headerCount , itemData);
                    }
                }
            }
        });

        // Only group key 3 shows the favor button and device thumbnails; every other key hides the
        // button.
        switch (StoreChooseCache.getInstance().getGroup().getKey()){
            case 1:
                holder.favorButton.setVisibility(View.GONE);
                break;
            case 3:
                bindFavorButton(holder,itemData);
                break;
            default:
                holder.favorButton.setVisibility(View.GONE);
                break;
        }
    }

    private void bindFavorButton(final ShopViewHolder shopViewHolder, final FavorShop itemData) {
        shopViewHolder.favorButton.setImageResource(itemData.isFavored() ? R.drawable.videopark_collection_pressed
                : R.drawable.videopark_collection);
        shopViewHolder.favorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat clicks within 600 ms are ignored. The current favored state is passed so
                // the listener can flip it and update the button.
                if (!ToastUtils.isFastDoubleClick(600L) && listener != null) {
                    listener.onFavorClick(itemData.getId(), shopViewHolder.favorButton,
                            shopViewHolder.getAdapterPosition(), itemData.isFavored());
                }
            }
        });
        final List<Device> itemDevices= itemData.getDevices();
        // Without devices the whole thumbnail area is hidden, though the click listeners below are
        // still attached.
        if (!CollectionUtils.isEmpty(itemDevices)) {
            shopViewHolder.videoContainer.setVisibility(View.VISIBLE);
            int size = itemDevices.size();
            bindDeviceThumbnails(size, itemData, shopViewHolder.videoOne, shopViewHolder.videoTwo,
                    shopViewHolder.videoMore);
        } else {
            shopViewHolder.videoContainer.setVisibility(View.GONE);
        }
        shopViewHolder.videoOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onVideoClick(itemData,0);
                }
            }
        });
        shopViewHolder.videoTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onVideoClick(itemData,1);
                }
            }
        });
        shopViewHolder.videoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shop id of -1 opens nothing. Otherwise the device list screen receives the id
                // as a string, along with the shop name.
                if (itemData.getId() != -1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_ROOT_ID_TAG", "" + itemData.getId());
                    bundle.putString("INTENT_SHOP_NAME", itemData.getName());
                    Intent intent = new Intent(mActivity, DeviceListActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Needs at least one device; the only caller passes a non-empty list. Example: 3 devices show
     * both thumbnails and the more icon, while 1 device shows only the first.
     */
    private void bindDeviceThumbnails(int size, FavorShop itemData, final AppCompatTextView videoOne, final AppCompatTextView videoTwo,
                                      final ImageView videoMore) {
        final List<Device> itemDevices = itemData.getDevices();
        videoOne.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the hidden views keep their space in the row.
        videoTwo.setVisibility(View.INVISIBLE);
        videoMore.setVisibility(View.INVISIBLE);

        videoOne.setText(itemDevices.get(0).getName());
        setVideoStatusIcon(videoOne, itemDevices.get(0));
        if (size > 1) {
            videoTwo.setVisibility(View.VISIBLE);
            videoTwo.setText(itemDevices.get(1).getName());
            setVideoStatusIcon(videoTwo, itemDevices.get(1));
        }
        if (size > 2) {
            videoMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the icon and background from status and ptzEnable. Status 0 uses the offline-named
     * drawables and status 1 the online ones, and ptzEnable 1 swaps in the ballmachine icon. Any
     * other value of either field leaves the view's current icon and background unchanged. Despite
     * its name, the parameter is used for both thumbnails.
     */
    private void setVideoStatusIcon(final AppCompatTextView videoOne, Device deviceInfo) {
        if (deviceInfo.getStatus() == 0) {
            if (deviceInfo.getPtzEnable() == 0) {
                videoOne
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_offline, 0, 0, 0);
                videoOne
                        .setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
            } else if (deviceInfo.getPtzEnable() == 1) {
                videoOne
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_ballmachine_offline,
                                0, 0, 0);
                videoOne
                        .setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
            }
        } else if (deviceInfo.getStatus() == 1) {
            if (deviceInfo.getPtzEnable() == 0) {
                videoOne
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_online, 0, 0, 0);
                videoOne
                        .setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
            } else if (deviceInfo.getPtzEnable() == 1) {
                videoOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_ballmachine_online,
                        0, 0, 0);
                videoOne
                        .setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
            }
        }
    }

    /**
     * Callbacks fired by the adapter; onCheckChanged receives an mList index.
     */
    public interface ShopActionListener{
        void onStoreClick(int position, FavorShop data);
        void onCheckChanged(int position, FavorShop data);
        void onShopResultClick(int position, ShopListObj data);
        void onSelectionConfirmed();
        void onSelectionCleared();
        void onLoadMore();
        void onFavorClick(int shopId, ImageButton favorButton, int adapterPosition, boolean favored);
        void onVideoClick(FavorShop itemData, int position);
    }

    /**
     * Row for the plain store list. The check box is shown only when selectMode is 1, and this is
     * decided once, when the holder is built.
     */
    public class StoreViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView checkView;
        LinearLayout layout;

        StoreViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_store_choose_list_item);
            checkView = (ImageView) itemView.findViewById(R.id.item_store_check);
            layout = (LinearLayout)itemView.findViewById(R.id.item_store_choose_list_layout);
            if(StoreChooseCache.getInstance().getGroup().getSelectMode() == 1){
                checkView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row with a favor button and device thumbnails. Visibility is set once here from
     * StoreChooseCache, so existing holders keep it if the group changes later.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView nameView;
        ImageButton favorButton;
        LinearLayout videoContainer;
        AppCompatTextView videoOne;
        AppCompatTextView videoTwo;
        ImageView videoMore;
        ImageView checkView;

        public ShopViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.item_shop_list_container);
            nameView = (TextView) itemView.findViewById(R.id.item_shop_list_name);
            favorButton = (ImageButton) itemView.findViewById(R.id.item_shop_list_favor);
            videoContainer = (LinearLayout) itemView.findViewById(R.id.item_shop_list_video_container);
            videoOne = (AppCompatTextView) itemView.findViewById(R.id.item_shop_list_video_01);
            videoTwo = (AppCompatTextView) itemView.findViewById(R.id.item_shop_list_video_02);
            videoMore = (ImageView) itemView.findViewById(R.id.item_shop_list_video_more);
            checkView = (ImageView)itemView.findViewById(R.id.item_shop_list_check);
            if(StoreChooseCache.getInstance().getGroup().getSelectMode() == 1
                    || StoreChooseCache.getInstance().getGroup().getSelectMode() == 2){
                checkView.setVisibility(View.VISIBLE);
            }
            switch (StoreChooseCache.getInstance().getGroup().getKey()){
                case 3:
                    videoContainer.setVisibility(View.VISIBLE);
                    favorButton.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

}
