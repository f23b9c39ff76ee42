/*
 * Adapter for one flat list that mixes organization rows and store rows, with no group headers.
 * getItemViewType tells them apart by the id prefix, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Store rows read the select mode and group key from the
 * shared StoreChooseCache group on every bind and click, so the same rows can show check boxes, a
 * favorite button and up to two camera buttons. Checked rows are kept in checkedOrgs, and every
 * user action goes to the OrgActionListener.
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

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.storechoose.model.StoreOrg;
import com.dallalix.teldatro.ui.activity.DeviceListActivity;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 去掉分组的店铺列表adapter
 */
public class StoreOrgAdapter extends BaseRecyclerAdapter<StoreOrg> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_ORG = 1;

    private static final int TYPE_STORE = 2;

    /**
     * May be null; each click handler checks it first, and toggleShopChecked is only reached after
     * such a check.
     */
    private OrgActionListener listener;

    /**
     * Checked store rows keyed by their adapter position at the moment they were toggled.
     */
    private SparseArray<StoreOrg> checkedOrgs = new SparseArray<>();

    public StoreOrgAdapter(Activity activity, OrgActionListener iStoreActionCallback) {
        super(activity);
        this.listener = iStoreActionCallback;
    }

    @Override
    public int getItemViewType(int position) {
        // Ids that start with "O" mark organization rows, e.g. "O12" gives TYPE_ORG and anything
        // else gives TYPE_STORE. A position of -1 skips the lookup and gives TYPE_STORE.
        return position > -1 &&
                mList.get(position).getId().startsWith("O") ? TYPE_ORG : TYPE_STORE;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other view type, but getItemViewType only returns these two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ORG:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_next_level, parent, false);
                holder = new OrgViewHolder(view);
                break;
            case TYPE_STORE:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_next_store, parent, false);
                holder = new StoreViewHolder(v);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class, so each branch only reads fields that its holder has.
        if (viewHolder instanceof OrgViewHolder) {
            OrgViewHolder holder = (OrgViewHolder) viewHolder;
            final StoreOrg obj = mList.get(position);

            holder.nextItemView.setText(obj.getName());
            holder.nextItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onOrgClick(obj);
                    }
                }
            });
        }else if(viewHolder instanceof StoreViewHolder){
            final StoreViewHolder holder = (StoreViewHolder) viewHolder;
            final StoreOrg obj = mList.get(position);

            // Select mode 0 hides the check box; any other mode shows it from the FavorShop's
            // checked flag, so in those modes the row must carry a FavorShop.
            switch (StoreChooseCache.getInstance().getGroup().getSelectMode()) {
                case 0:
                    holder.checkView.setVisibility(View.GONE);
                    break;
                default:
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.checkView.setImageResource(obj.getFavorShop().isChecked() ? R.drawable.checkbox_selected : R.drawable.checkbox);
                    break;
            }

            // Only group key 3 shows the favorite button and binds the favorite and camera views;
            // for other keys those views keep their inflated or recycled state.
            switch (StoreChooseCache.getInstance().getGroup().getKey()) {
                case 3:
                    holder.favorView.setVisibility(View.VISIBLE);
                    bindShopItem(holder, obj.getFavorShop());
                    break;
            }

            // A null or empty name shows as an empty string.
            holder.nameView.setText(!TextUtils.isEmpty(obj.getName()) ? obj.getName() : "");

            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Mode 0 reports the position captured at bind time, and mode 1 toggles
                        // using the holder's current adapter position; any other mode ignores the
                        // tap.
                        if (StoreChooseCache.getInstance().getGroup().getSelectMode() == 0)
                            listener.onOrgSelected(position);
                        else if (StoreChooseCache.getInstance().getGroup().getSelectMode() == 1) {
                            toggleShopChecked(obj, holder.getAdapterPosition());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 加载门店数据
     *
     * @param shopViewHolder
     * @param itemData
     */
    private void bindShopItem(final StoreOrgAdapter.StoreViewHolder shopViewHolder, final FavorShop itemData) {
        // A null shop leaves the favorite and video views untouched.
        if (itemData != null) {
            /**
             * 加载收藏信息
             */
            shopViewHolder.favorView.setImageResource(itemData.isFavored() ? R.drawable.videopark_collection_pressed : R.drawable.videopark_collection);
            shopViewHolder.favorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ToastUtils.isFastClick(600L)) {
                        if (listener != null) {
                            // The favored flag is read at click time, so it is the shop's state as
                            // it is then, not as it was at bind.
                            listener.onShopFavorClick(itemData.getId(), shopViewHolder.favorView,
                                    shopViewHolder.getAdapterPosition(), itemData.isFavored());
                        }
                    }
                }
            });

            /**
             * 加载视频信息
             */
            List<Device> itemDevices = itemData.getDevices();

            // The video row is shown only when the shop has at least one device, which
            // bindVideoButtons needs because it reads the first device without checking.
            if (!CollectionUtils.isEmpty(itemDevices)) {
                shopViewHolder.videoContainer.setVisibility(View.VISIBLE);
                int size = itemDevices.size();
                bindVideoButtons(size, itemData, shopViewHolder.video01View, shopViewHolder.video02View, shopViewHolder.videoMoreView);
            } else {
                shopViewHolder.videoContainer.setVisibility(View.GONE);
            }

            /**
             * 设置按钮点击监听事件
             */
            //第一个摄像头点击事件
            shopViewHolder.video01View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View holder) {
                    if (listener != null) {
                        // Index 0 and 1 match the devices that bindVideoButtons put on the first
                        // and second buttons.
                        listener.onVideoClick(itemData, 0);
                    }
                }
            });
            //第二个摄像头点击事件
            shopViewHolder.video02View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View holder) {
                    if (listener != null) {
                        listener.onVideoClick(itemData, 1);
                    }
                }
            });

            //更多摄像头点击事件 跳转摄像头页面
            shopViewHolder.videoMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A shop id of -1 opens nothing; otherwise the id goes in as a string, e.g. 57
                    // becomes "57", along with the shop name.
                    if (itemData.getId() != -1) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("INTENT_ROOT_ID_TAG", itemData.getId() + "");
                        mBundle.putString("INTENT_SHOP_NAME", itemData.getName());
                        Intent mIntent = new Intent(mActivity, DeviceListActivity.class);
                        mIntent.putExtras(mBundle);
                        mActivity.startActivity(mIntent);
                    }
                }
            });
        }
    }

    /**
     * 加载门店视频按钮
     *
     * @param size
     * @param itemData
     * @param videoTwo
     * @param videoOne
     */
    private void bindVideoButtons(int size, FavorShop itemData, AppCompatTextView videoOne, AppCompatTextView videoTwo, ImageView videoMore) {

        // Needs at least one device. It first resets the second button and the more icon to
        // INVISIBLE, which keeps their space and clears recycled state, and then shows them by
        // count: 1 device shows one button, 2 show two, and 3 or more show two plus the more icon.
        List<Device> itemDevices = itemData.getDevices();

        videoOne.setVisibility(View.VISIBLE);
        videoTwo.setVisibility(View.INVISIBLE);
        videoMore.setVisibility(View.INVISIBLE);

        //load text and icon for first button
        videoOne.setText(itemDevices.get(0).getName());
        bindDeviceStatus(videoOne, itemDevices.get(0));

        //load text and icon for second button if check more info
        if (size > 1) {
            videoTwo.setVisibility(View.VISIBLE);
            videoTwo.setText(itemDevices.get(1).getName());
            bindDeviceStatus(videoTwo, itemDevices.get(1));
        }

        //show more info if two above are not enough
        if (size > 2) {
            videoMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds device status
     *
     * @param videoOne
     * @param deviceInfo
     */
    private void bindDeviceStatus(AppCompatTextView videoOne, Device deviceInfo) {
        // Status picks the online or offline background and ptzEnable picks the icon; a status or
        // ptzEnable other than 0 or 1 leaves the view's current icon and background as they are.
        int status = deviceInfo.getStatus();
        //offline
        if (status == 0) {

            //normal camera
            if (deviceInfo.getPtzEnable() == 0) {
                videoOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_offline, //left
                        0, //top
                        0, //right
                        0); //bottom
                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
            } else if (deviceInfo.getPtzEnable() == 1) {//ballmachine
                videoOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_ballmachine_offline, //left
                        0, //top
                        0, //right
                        0); //bottom
                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
            }

            //device status is online
        } else if (status == 1) {
            //normal camera
            if (deviceInfo.getPtzEnable() == 0) {
                videoOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_online, //left
                        0, //top
                        0, //right
                        0); //bottom
                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);

            } else if (deviceInfo.getPtzEnable() == 1) {//ballamchine
                videoOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shoplist_ballmachine_online, //left
                        0, //top
                        0, //right
                        0); //bottom
                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);

            }
        }
    }

    /**
     * 获取选中的店铺
     *
     * @return
     */
    public List<StoreOrg> getCheckedOrgs() {
        // Returns a new list; SparseArray keeps its keys in ascending order, so the items come in
        // order of the positions they were checked at.
        List<StoreOrg> arrayList = new ArrayList<>();

        for (int i = 0; i < checkedOrgs.size(); i++) {
            arrayList.add(checkedOrgs.valueAt(i));
        }
        return arrayList;
    }

    /**
     * Toggle Shop checked
     */
    private void toggleShopChecked(StoreOrg user, int position) {
        // Only mode 1 acts. Tapping an unchecked row at position 4 sets its flag, stores it under
        // key 4, redraws row 4 and tells the listener; tapping it again reverses each step. The
        // flag is read from the passed org but written through mList at the given position.
        switch (StoreChooseCache.getInstance().getGroup().getSelectMode()) {
            case 1:
                if (user.getFavorShop().isChecked()) {
                    mList.get(position).getFavorShop().setChecked(false);
                    checkedOrgs.remove(position);
                } else {
                    mList.get(position).getFavorShop().setChecked(true);
                    checkedOrgs.put(position, mList.get(position));
                }
                notifyItemChanged(position);
                listener.onShopChecked(position, user);
                break;
            default:
                break;
        }
    }

    /**
     * ViewHolder for Organization
     */
    private class OrgViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the single text view that shows the organization name and takes the tap.
         */
        AppCompatTextView nextItemView;

        OrgViewHolder(View itemView) {
            super(itemView);
            nextItemView = (AppCompatTextView) itemView.findViewById(R.id.item_list_next_item);
        }
    }

    /**
     * ViewHolder for Store
     */
    private class StoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views looked up once per inflated store row; favorView and the video views are only
         * bound when the group key is 3.
         */
        private LinearLayout containerLayout;
        private LinearLayout videoContainer;
        private ImageView checkView;
        private TextView nameView;
        private ImageButton favorView;
        private AppCompatTextView video01View;
        private AppCompatTextView video02View;
        private ImageView videoMoreView;

        StoreViewHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.storeorg_item_container);
            videoContainer = (LinearLayout) itemView.findViewById(R.id.storeorg_item_video_container);
            checkView = (ImageView) itemView.findViewById(R.id.storeorg_item_check);
            nameView = (TextView) itemView.findViewById(R.id.storeorg_item_name);
            favorView = (ImageButton) itemView.findViewById(R.id.storeorg_item_favor);
            video01View = (AppCompatTextView) itemView.findViewById(R.id.storeorg_item_video_01);
            video02View = (AppCompatTextView) itemView.findViewById(R.id.storeorg_item_video_02);
            videoMoreView = (ImageView) itemView.findViewById(R.id.storeorg_item_video_more);
        }
    }

    /**
     * Callbacks for store-row taps in select mode 0 (the row's position), organization-row taps,
     * check toggles in mode 1, favorite taps (the shop id, the button, the current row position
     * and the current favored flag) and camera-button taps with index 0 or 1.
     */
    public interface OrgActionListener {

        void onOrgSelected(int position);

        void onOrgClick(StoreOrg org);

        void onShopChecked(int position, StoreOrg org);

        void onShopFavorClick(int shopId, ImageButton favorView, int shopPosition, boolean favor);

        void onVideoClick(FavorShop shop, int index);
    }
}
