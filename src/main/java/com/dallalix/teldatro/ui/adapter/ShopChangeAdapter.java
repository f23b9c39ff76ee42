/*
 * Binds a list of FavorShop records into RecyclerView rows that sit under sticky headers, one
 * header per first character of each shop's sort letter. Each row shows the shop name, a favourite
 * toggle, up to two device chips and a "more" icon. Favourite and device-chip taps go to the
 * ShopItemListener passed in at construction. Taps on the "more" icon and on the row itself start
 * DeviceListActivity or StoreHomeActivity directly through mActivity. findPositionForSection maps
 * an index letter back to the first row carrying it, for jumping the list to a section.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dallalix.teldatro.ui.activity.DeviceListActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.List;

public class ShopChangeAdapter extends BaseRecyclerAdapter2<FavorShop, RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Receives favourite and device-chip taps; it may be null, so each click handler checks it
     * before calling.
     */
    private ShopItemListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder builds a ShopViewHolder for every
        // viewType.
        bindItemView((ShopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ShopChangeAdapter(Activity activity, ShopItemListener callback) {
        super(activity);
        this.listener = callback;
    }

    public ShopViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop_list_change, parent, false);
        return new ShopViewHolder(v);
    }

    public void bindItemView(final ShopViewHolder holder, int position) {
        final FavorShop itemData = mList.get(position);
        if (!TextUtils.isEmpty(itemData.getName())) {
            holder.name.setText(itemData.getName());
        }

        // The icon follows the favoured flag as it was at bind time, so after a toggle the row
        // must be rebound for the icon and the flag sent on the next tap to change.
        holder.favor.setImageResource(itemData.isFavored() ? R.drawable.videopark_collection_pressed : R
                .drawable.videopark_collection);
        holder.favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only when isFastDoubleClick(600l) returns false. The
                // position is read with getAdapterPosition at tap time, so it reflects inserts or
                // removals made after binding.
                if (!ToastUtils.isFastDoubleClick(600l) && listener != null) {
                    listener.onFavor(itemData.getId(), holder.favor, holder.getAdapterPosition
                            (), itemData.isFavored());
                }
            }
        });

        List<Device> itemDevices = itemData.getDevices();

        // With no devices the whole chip area is hidden. Otherwise bindVideos decides which chips
        // show, and it needs at least one device.
        if (!CollectionUtils.isEmpty(itemDevices)) {
            holder.videoContainer.setVisibility(View.VISIBLE);
            final int size = itemDevices.size();
            bindVideos(size, itemData, holder.videoOne, holder.videoTwo, holder.videoMore);
        } else {
            holder.videoContainer.setVisibility(View.GONE);
        }

        // These handlers are set even when the chip area is hidden; the index passed matches the
        // device slot the chip was filled from.
        holder.videoOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideo(itemData, 0);
                }
            }
        });

        holder.videoTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideo(itemData, 1);
                }
            }
        });

        holder.videoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An id of -1 skips the launch. Otherwise the id goes to DeviceListActivity as a
                // string, together with the shop name.
                if (itemData.getId() != -1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_ROOT_ID_TAG", itemData.getId() + "");
                    bundle.putString("INTENT_SHOP_NAME", itemData.getName());

                    Intent intent = new Intent(mActivity, DeviceListActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }

            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CollectionUtils.isEmpty(mList)) {
                    Bundle bundle = new Bundle();
                    // The whole record travels as a Parcelable extra, so FavorShop must implement
                    // Parcelable.
                    bundle.putParcelable("INTENT_PARCEL_TAG", itemData);
                    Intent intent = new Intent(mActivity, StoreHomeActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }

            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the first character of the sort letter, e.g. "B" gives
        // 66, so consecutive rows starting with the same character share a header. The sort letter
        // must be non-empty, or charAt(0) throws StringIndexOutOfBoundsException.
        return getItem(position).getSortLetter().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyleview_header, parent, false);
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header layout's root view must be a TextView, or this cast fails.
        TextView textView = (TextView) holder.itemView;
        String showValue = getItem(position).getSortLetter();
        textView.setText(showValue);
    }

    /**
     * 判断传入的characterStr首字母，是否有相同，有则返回第一次出现此相同首字母的位置
     *
     * @param characterStr 字母字符串
     */
    public int findPositionForSection(String characterStr) {
        // This is a linear scan that returns the first match. Each sort letter is upper-cased but
        // characterStr is compared as given, so callers must pass it in upper case: "a" never
        // matches. Rows with an empty sort letter are skipped, and -1 means no row matched.
        for (int i = 0; i < getItemCount(); i++) {
            String pyStr = mList.get(i).getSortLetter();
            if (!StringUtils.isEmpty(pyStr)) {
                if (pyStr.toUpperCase().equals(characterStr)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Looks up the row's child views once, so binding does not repeat findViewById calls.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView name;
        ImageButton favor;
        LinearLayout videoContainer;
        AppCompatTextView videoOne;
        AppCompatTextView videoTwo;
        ImageView videoMore;

        private ShopViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.item_shop_list_container);
            name = (TextView) itemView.findViewById(R.id.item_shop_list_name);
            favor = (ImageButton) itemView.findViewById(R.id.item_shop_list_favor);
            videoContainer = (LinearLayout) itemView.findViewById(R.id.item_shop_list_video_container);
            videoOne = (AppCompatTextView) itemView.findViewById(R.id.item_shop_list_video_01);
            videoTwo = (AppCompatTextView) itemView.findViewById(R.id.item_shop_list_video_02);
            videoMore = (ImageView) itemView.findViewById(R.id.item_shop_list_video_more);
        }
    }

    /**
     * Callback for row actions. In onVideo, position is the device slot (0 or 1), not the adapter
     * position.
     */
    public interface ShopItemListener {
        void onFavor(int shopId, ImageButton favor, int position, boolean isfavor);

        void onVideo(FavorShop favorShop, int position);
    }

    /**
     * Every visibility is reset before filling, so a recycled row never keeps the state of the
     * shop it showed before. INVISIBLE keeps the chips' layout space. For example, with 1 device
     * only chip one shows; with 2 both chips show; with 3 or more both chips and the "more" icon
     * show.
     */
    private void bindVideos(int size, FavorShop itemData, AppCompatTextView videoOne, AppCompatTextView videoTwo, ImageView videoMore) {

        List<Device> itemDevices = itemData.getDevices();
        videoOne.setVisibility(View.VISIBLE);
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
     * Status picks the offline (0) or online (1) background, and ptzEnable picks the plain (0) or
     * ball-machine (1) icon. For any other value of either field the previous drawables are left
     * in place.
     */
    private void setVideoStatusIcon(AppCompatTextView videoOne, Device deviceInfo) {

        if (deviceInfo.getStatus() == 0) {

            if (deviceInfo.getPtzEnable() == 0) {
                videoOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_offline, 0, 0, 0);
                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);

            } else if (deviceInfo.getPtzEnable() == 1) {
                videoOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_ballmachine_offline, 0, 0, 0);
                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
            }

        } else if (deviceInfo.getStatus() == 1) {
            if (deviceInfo.getPtzEnable() == 0) {
                videoOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_online, 0, 0, 0);
                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
            } else if (deviceInfo.getPtzEnable() == 1) {
                videoOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_ballmachine_online, 0, 0, 0);
                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
            }
        }

    }

}
